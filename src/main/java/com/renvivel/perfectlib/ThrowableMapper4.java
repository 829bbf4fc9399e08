package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

/**
 * Shared error mapper that holds no state. It translates each Throwable through
 * PerfectLib.onVenusModelReleaseError.
 */
final class ThrowableMapper4 implements ThrowingFunction {
	private static final ThrowableMapper4 INSTANCE = new ThrowableMapper4();

	private ThrowableMapper4() {
	}

	public static ThrowingFunction getInstance() {
		return INSTANCE;
	}

	@Override
	public Object map(Object nerror) {
		return PerfectLib.onVenusModelReleaseError((Throwable) nerror);
	}
}
