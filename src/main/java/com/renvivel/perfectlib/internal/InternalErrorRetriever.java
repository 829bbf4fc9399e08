/*
 * Replaces an error with a NoNetworkConnectionException built from it when the device has no
 * connection; otherwise the error passes through unchanged.
 */
package com.renvivel.perfectlib.internal;

import app.endpoints.NetworkManager;
import app.prefs.Logger;

import com.renvivel.perfectlib.exceptions.NoNetworkConnectionException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class InternalErrorRetriever {

	public static Throwable wrapNetworkError(Throwable error) {
		if (!NetworkManager.isNetworkConnected()) {
			Logger.error("InternalErrorRetriever", "Network is not available.", error);
			return new NoNetworkConnectionException(error);
		}

		return error;
	}

	/**
	 * Fits onErrorResumeNext, so Rx chains fail with the wrapped error.
	 */
	public static <T> SingleSource<T> errorToSingle(Throwable t) {
		return Single.error(wrapNetworkError(t));
	}

}
