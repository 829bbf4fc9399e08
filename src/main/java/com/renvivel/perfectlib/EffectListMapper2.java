/*
 * Binds a MakeupCamInternal instance and an EffectConfig, so a mapping stage can pass each
 * incoming List to MakeupCamInternal.join together with both. The input must be a List.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class EffectListMapper2 implements ThrowingFunction {
	private final EffectConfig config;

	private EffectListMapper2(MakeupCamInternal handler, EffectConfig config) {
		this.handler = handler;
		this.config = config;
	}

	public static ThrowingFunction create(MakeupCamInternal handler, EffectConfig config) {
		return new EffectListMapper2(handler, config);
	}

	@Override
	public Object map(Object nlist) {
		return MakeupCamInternal.join(handler, config, (List) nlist);
	}

	/**
	 * Declared after map but assigned in the constructor, like config, so it is set before any map
	 * call.
	 */
	private final MakeupCamInternal handler;
}
