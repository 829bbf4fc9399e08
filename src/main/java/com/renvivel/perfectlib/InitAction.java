package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Stateless singleton. Every perform call runs PerfectLib.applyDebugConfig once more.
 */
final class InitAction implements IoJsonAction {
	private static final InitAction INSTANCE = new InitAction();

	private InitAction() {
	}

	public static IoJsonAction getInstance() {
		return INSTANCE;
	}

	@Override
	public void perform() {
		PerfectLib.applyDebugConfig();
	}
}
