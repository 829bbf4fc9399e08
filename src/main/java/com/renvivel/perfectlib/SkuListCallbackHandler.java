/*
 * Success consumer for a SKU list lookup. Each List result goes, with the captured MakeupEffect
 * and SkuHandler.GetListCallback, to SkuHandler.deliverSkuList, and a non-List input throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SkuListCallbackHandler implements IoConsumer {
	private final MakeupEffect effect;
	private final SkuHandler.GetListCallback callback;

	private SkuListCallbackHandler(MakeupEffect effect, SkuHandler.GetListCallback callback) {
		this.effect = effect;
		this.callback = callback;
	}

	public static IoConsumer create(MakeupEffect effect, SkuHandler.GetListCallback callback) {
		return new SkuListCallbackHandler(effect, callback);
	}

	@Override
	public void consume(Object nresult) {
		SkuHandler.deliverSkuList(effect, callback, (List) nresult);
	}
}
