/*
 * Turns a LookHandler.ClearCallback into an IoJsonAction. Its perform calls onCleared with no
 * arguments and does no other work.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearedCallbackAdapter implements IoJsonAction {
	private final LookHandler.ClearCallback callback;

	private ClearedCallbackAdapter(LookHandler.ClearCallback callback) {
		this.callback = callback;
	}

	public static IoJsonAction create(LookHandler.ClearCallback callback) {
		return new ClearedCallbackAdapter(callback);
	}

	@Override
	public void perform() {
		callback.onCleared();
	}
}
