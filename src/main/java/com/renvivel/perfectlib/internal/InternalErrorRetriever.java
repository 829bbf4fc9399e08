package com.renvivel.perfectlib.internal;

import app.endpoints.NetworkManager;
import utility.Logger;

import com.renvivel.perfectlib.exceptions.NoNetworkConnectionException;

import wj.m_2;
import wj.q_2;

public final class InternalErrorRetriever {

	/**
	 * Connectivity is checked now, not when the error arose; when offline any error becomes a
	 * NoNetworkConnectionException built from it.
	 */
	public static Throwable wrapNetworkError(Throwable error) {
		if (!NetworkManager.isNetworkConnected()) {
			Logger.error("InternalErrorRetriever", "Network is not available.", error);
			return new NoNetworkConnectionException(error);
		}

		return error;
	}

	public static <T> q_2<T> errorToSingle(Throwable t) {
		return m_2.x(wrapNetworkError(t));
	}

}
