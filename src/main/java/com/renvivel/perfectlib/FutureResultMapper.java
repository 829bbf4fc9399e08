package com.renvivel.perfectlib;

import java.util.concurrent.Future;
import app.concurrent.FutureUtils;
import util.function.ThrowingFunction;

/**
 * Stateless singleton. Each input must be a Future, and its result is read through
 * FutureUtils.getUnchecked.
 */
final class FutureResultMapper implements ThrowingFunction {
	private static final FutureResultMapper INSTANCE = new FutureResultMapper();

	private FutureResultMapper() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nresult) {
		return FutureUtils.getUnchecked((Future) nresult);
	}
}
