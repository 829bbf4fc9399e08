package com.renvivel.perfectlib;

/**
 * Stateless singleton that maps each EffectId through PhotoMakeupInternal.ultimateMapFunction.
 */
final class EffectIdMapper3 implements Functions.ThrowingFunction {
	private static final EffectIdMapper3 INSTANCE = new EffectIdMapper3();

	private EffectIdMapper3() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nsku) {
		return PhotoMakeupInternal.ultimateMapFunction((EffectId) nsku);
	}
}
