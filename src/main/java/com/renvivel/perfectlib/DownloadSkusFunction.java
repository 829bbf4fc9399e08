/*
 * Captures the full state of one SKU download pass and replays it into SkuHandler.downloadSkus
 * when a mapping stage supplies an Optional. The constructor and create take ten arguments in the
 * same order that downloadSkus takes them before its trailing Optional. A change to that signature
 * must therefore be made in all three places. The Maps, the List and the AtomicInteger are stored
 * as the references given, not copies, so every map call works on the same shared objects.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class DownloadSkusFunction implements ThrowingFunction {
	private final SkuHandler handler;

	private DownloadSkusFunction(SkuHandler handler, DownloadCancelable downloadCancelable, Map signatureFutures, AtomicInteger downloadIndex, Map indexMap, boolean checkNeedToUpdate, SkuHandler.DownloadSkusCallback callback, int retry, Map result, List resultList) {
		this.handler = handler;
		this.downloadCancelable = downloadCancelable;
		this.signatureFutures = signatureFutures;
		this.downloadIndex = downloadIndex;
		this.indexMap = indexMap;
		this.checkNeedToUpdate = checkNeedToUpdate;
		this.callback = callback;
		this.retry = retry;
		this.result = result;
		this.resultList = resultList;
	}

	public static ThrowingFunction create(SkuHandler handler, DownloadCancelable downloadCancelable, Map signatureFutures, AtomicInteger downloadIndex, Map indexMap, boolean checkNeedToUpdate, SkuHandler.DownloadSkusCallback callback, int retry, Map result, List resultList) {
		return new DownloadSkusFunction(handler, downloadCancelable, signatureFutures, downloadIndex, indexMap, checkNeedToUpdate, callback, retry, result, resultList);
	}

	@Override
	public Object map(Object noption) {
		// The input must be a Guava Optional, or the cast throws ClassCastException before
		// downloadSkus runs.
		return SkuHandler.downloadSkus(handler, downloadCancelable, signatureFutures, downloadIndex, indexMap, checkNeedToUpdate, callback, retry, result, resultList, (Optional) noption);
	}

	private final DownloadCancelable downloadCancelable;
	private final Map signatureFutures;
	/**
	 * The same AtomicInteger object is shared with whoever created this function, so updates made
	 * through either reference are seen by both.
	 */
	private final AtomicInteger downloadIndex;
	private final Map indexMap;
	private final boolean checkNeedToUpdate;
	private final SkuHandler.DownloadSkusCallback callback;
	/**
	 * retry is an int copied at creation, so it stays fixed for this instance however many times
	 * map runs.
	 */
	private final int retry;
	private final Map result;
	private final List resultList;
}
