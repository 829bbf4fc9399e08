/*
 * Shared stateless Comparator that orders EffectId values through
 * MakeupCamInternal.compareEffectIds. Both arguments must be EffectId, or the casts throw.
 */
package com.renvivel.perfectlib;

import java.util.Comparator;

final class EffectIdComparator implements Comparator {
	private static final EffectIdComparator INSTANCE = new EffectIdComparator();

	private EffectIdComparator() {
	}

	public static Comparator getInstance() {
		return INSTANCE;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return MakeupCamInternal.compareEffectIds((EffectId) lhs, (EffectId) rhs);
	}
}
