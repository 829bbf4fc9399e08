package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookResponse;

/**
 * Stateless shared mapper. Each input must be a LookResponse.LookItem, or the cast throws
 * ClassCastException.
 */
final class LookResultMapper implements Holder.Mapper {
	private static final LookResultMapper INSTANCE = new LookResultMapper();

	private LookResultMapper() {
	}

	public static Holder.Mapper getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(Object nresult) {
		return LookHandler.merge((LookResponse.LookItem) nresult);
	}
}
