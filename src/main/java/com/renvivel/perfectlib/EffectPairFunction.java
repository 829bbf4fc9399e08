/*
 * Binds one MakeupCamInternal instance, so a mapping stage can pass each android.util.Pair to
 * MakeupCamInternal.mapEffectPair with it. A non-Pair input fails the cast.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class EffectPairFunction implements ThrowingFunction {
	private final MakeupCamInternal handler;

	private EffectPairFunction(MakeupCamInternal handler) {
		this.handler = handler;
	}

	public static ThrowingFunction create(MakeupCamInternal handler) {
		return new EffectPairFunction(handler);
	}

	@Override
	public Object map(Object npair) {
		return MakeupCamInternal.mapEffectPair(handler, (Pair) npair);
	}
}
