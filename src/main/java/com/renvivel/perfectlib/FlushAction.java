package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Stateless singleton action that calls locale.LocaleUtils.flush when performed.
 */
final class FlushAction implements IoJsonAction {
	private static final FlushAction INSTANCE = new FlushAction();

	private FlushAction() {
	}

	public static IoJsonAction getInstance() {
		return INSTANCE;
	}

	@Override
	public void perform() {
		locale.LocaleUtils.flush();
	}
}
