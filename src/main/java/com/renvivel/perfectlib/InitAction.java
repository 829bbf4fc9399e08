package com.renvivel.perfectlib;

/**
 * Stateless singleton. Every perform call runs PerfectLib.onInitAction once more.
 */
final class InitAction implements Functions.IoJsonAction {
	private static final InitAction INSTANCE = new InitAction();

	private InitAction() {
	}

	public static Functions.IoJsonAction getInstance() {
		return INSTANCE;
	}

	@Override
	public void perform() {
		PerfectLib.onInitAction();
	}
}
