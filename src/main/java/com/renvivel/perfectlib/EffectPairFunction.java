package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Maps an android.util.Pair through the captured handler. Any other input type throws
 * ClassCastException.
 */
final class EffectPairFunction implements Functions.ThrowingFunction {
	private final MakeupCamInternal handler;

	private EffectPairFunction(MakeupCamInternal handler) {
		this.handler = handler;
	}

	public static Functions.ThrowingFunction create(MakeupCamInternal handler) {
		return new EffectPairFunction(handler);
	}

	@Override
	public Object map(Object npair) {
		return MakeupCamInternal.mapEffectPair(handler, (Pair) npair);
	}
}
