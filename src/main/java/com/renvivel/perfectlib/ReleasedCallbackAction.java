/*
 * Turns a PhotoMakeup.ReleaseCallback into an IoJsonAction. Its perform calls onReleased directly,
 * with no arguments and no other work.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ReleasedCallbackAction implements IoJsonAction {
	private final PhotoMakeup.ReleaseCallback callback;

	private ReleasedCallbackAction(PhotoMakeup.ReleaseCallback callback) {
		this.callback = callback;
	}

	public static IoJsonAction create(PhotoMakeup.ReleaseCallback callback) {
		return new ReleasedCallbackAction(callback);
	}

	@Override
	public void perform() {
		callback.onReleased();
	}
}
