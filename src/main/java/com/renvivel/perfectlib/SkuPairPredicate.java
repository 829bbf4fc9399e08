/*
 * Stateless shared Filter. Each input must be an android.util.Pair, and SkuHandler.matchesPair
 * decides whether it matches.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.Filter;

final class SkuPairPredicate implements Filter {
	private static final SkuPairPredicate INSTANCE = new SkuPairPredicate();

	private SkuPairPredicate() {
	}

	public static Filter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean matches(Object npair) {
		return SkuHandler.matchesPair((Pair) npair);
	}
}
