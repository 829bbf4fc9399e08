/*
 * Stateless shared Guava Function that casts each input to List and returns
 * MakeupCamInternal.addEffects's result for it.
 */
package com.renvivel.perfectlib;

import java.util.List;
import com.google.common.base.Function;

final class EffectListTransformer implements Function {
	private static final EffectListTransformer INSTANCE = new EffectListTransformer();

	private EffectListTransformer() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object nresult) {
		return MakeupCamInternal.addEffects((List) nresult);
	}
}
