package com.renvivel.perfectlib;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse.LookItem;
import com.google.common.base.Function;

/**
 * Stateless shared mapper. Each input must be a LookItem, or the cast throws
 * ClassCastException.
 */
final class LookResultMapper implements Function {
	private static final LookResultMapper INSTANCE = new LookResultMapper();

	private LookResultMapper() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object nresult) {
		return LookHandler.merge((LookItem) nresult);
	}
}
