package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;

/**
 * Stateless bi-consumer. The first argument must be a Map and the second a SkuSet; both go to
 * ApplyEffectUtility.putIntoMap.
 */
final class SkuSetConsumer implements Functions.IoBiConsumer {
	private static final SkuSetConsumer INSTANCE = new SkuSetConsumer();

	private SkuSetConsumer() {
	}

	public static Functions.IoBiConsumer getInstance() {
		return INSTANCE;
	}

	@Override
	public void accept(Object nresult, Object nsignatureFutures) {
		ApplyEffectUtility.putIntoMap((Map) nresult, (SkuSet) nsignatureFutures);
	}
}
