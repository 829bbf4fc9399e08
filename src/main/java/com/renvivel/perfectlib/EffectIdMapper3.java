/*
 * Stateless shared mapper that casts each input to EffectId and returns
 * PhotoMakeupInternal.ultimateMapFunction's result for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdMapper3 implements ThrowingFunction {
	private static final EffectIdMapper3 INSTANCE = new EffectIdMapper3();

	private EffectIdMapper3() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nsku) {
		return PhotoMakeupInternal.ultimateMapFunction((EffectId) nsku);
	}
}
