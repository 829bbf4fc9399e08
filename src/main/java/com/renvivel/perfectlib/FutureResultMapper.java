package com.renvivel.perfectlib;

import java.util.concurrent.Future;

/**
 * Stateless singleton. Each input must be a Future, and its result is read through
 * Async.FutureUtils.getUnchecked.
 */
final class FutureResultMapper implements Functions.ThrowingFunction {
	private static final FutureResultMapper INSTANCE = new FutureResultMapper();

	private FutureResultMapper() {
	}

	public static Functions.ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nresult) {
		return Async.FutureUtils.getUnchecked((Future) nresult);
	}
}
