/*
 * Stateless shared mapper that casts each input to Throwable and returns
 * InternalErrorRetriever.errorToSingle's result. This lets an error branch of a chain produce a
 * new value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import util.function.ThrowingFunction;

final class ErrorWrapMapper implements ThrowingFunction {
	private static final ErrorWrapMapper INSTANCE = new ErrorWrapMapper();

	private ErrorWrapMapper() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nerror) {
		return InternalErrorRetriever.errorToSingle((Throwable) nerror);
	}
}
