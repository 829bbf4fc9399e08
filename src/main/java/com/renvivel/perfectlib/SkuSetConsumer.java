/*
 * Stateless shared bi-consumer that puts one SkuSet into a Map through
 * ApplyEffectUtility.putIntoMap. The first argument must be a Map and the second,
 * nsignatureFutures, a SkuSet, or the casts throw.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import util.function.IoBiConsumer;

final class SkuSetConsumer implements IoBiConsumer {
	private static final SkuSetConsumer INSTANCE = new SkuSetConsumer();

	private SkuSetConsumer() {
	}

	public static IoBiConsumer getInstance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object nresult, Object nsignatureFutures) {
		ApplyEffectUtility.putIntoMap((Map) nresult, (SkuSet) nsignatureFutures);
	}
}
