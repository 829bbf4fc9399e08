package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Shared filter that accepts an android.util.Pair when SkuHandler.matchesPair returns true.
 */
final class SkuPairPredicate implements Functions.Filter {
	private static final SkuPairPredicate INSTANCE = new SkuPairPredicate();

	private SkuPairPredicate() {
	}

	public static Functions.Filter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean matches(Object npair) {
		return SkuHandler.matchesPair((Pair) npair);
	}
}
