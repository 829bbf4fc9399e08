package com.renvivel.perfectlib;

import java.util.List;

/**
 * Joins each incoming List with the handler and config fixed at creation. Any input that is not a
 * List fails the cast.
 */
final class EffectListMapper2 implements Functions.ThrowingFunction {
	private final EffectConfig config;

	private EffectListMapper2(MakeupCamInternal handler, EffectConfig config) {
		this.handler = handler;
		this.config = config;
	}

	public static Functions.ThrowingFunction create(MakeupCamInternal handler, EffectConfig config) {
		return new EffectListMapper2(handler, config);
	}

	@Override
	public Object map(Object nlist) {
		return MakeupCamInternal.join(handler, config, (List) nlist);
	}

	private final MakeupCamInternal handler;
}
