package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;

/**
 * Stateless mapper that turns a Throwable into whatever InternalErrorRetriever.errorToSingle
 * returns. The input must be a Throwable.
 */
final class ErrorWrapMapper implements Functions.ThrowingFunction {
	private static final ErrorWrapMapper INSTANCE = new ErrorWrapMapper();

	private ErrorWrapMapper() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nerror) {
		return InternalErrorRetriever.errorToSingle((Throwable) nerror);
	}
}
