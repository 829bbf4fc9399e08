package com.renvivel.perfectlib;

import java.util.List;

/**
 * Stateless singleton that passes each List result to MakeupCamInternal.addEffects.
 */
final class EffectListTransformer implements Holder.Mapper {
	private static final EffectListTransformer INSTANCE = new EffectListTransformer();

	private EffectListTransformer() {
	}

	public static Holder.Mapper getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object nresult) {
		return MakeupCamInternal.addEffects((List) nresult);
	}
}
