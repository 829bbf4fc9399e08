package com.renvivel.perfectlib;

/**
 * Stateless singleton action that calls Locales.LocaleUtils.flush when performed.
 */
final class FlushAction implements Functions.IoJsonAction {
	private static final FlushAction INSTANCE = new FlushAction();

	private FlushAction() {
	}

	public static Functions.IoJsonAction getInstance() {
		return INSTANCE;
	}

	@Override
	public void perform() {
		Locales.LocaleUtils.flush();
	}
}
