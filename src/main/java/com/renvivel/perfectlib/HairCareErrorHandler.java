package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import util.function.IoConsumer;

/**
 * Error consumer tied to one ProductItem and key. It forwards them with the Throwable to
 * HairCareProductFunction.logDownloadFailure, and the input must be a Throwable.
 */
final class HairCareErrorHandler implements IoConsumer {
	private final HairCareProductResponse.ProductItem request;
	private final String key;

	private HairCareErrorHandler(HairCareProductResponse.ProductItem request, String key) {
		this.request = request;
		this.key = key;
	}

	public static IoConsumer create(HairCareProductResponse.ProductItem request, String key) {
		return new HairCareErrorHandler(request, key);
	}

	@Override
	public void consume(Object nerror) {
		HairCareProductFunction.logDownloadFailure(request, key, (Throwable) nerror);
	}
}
