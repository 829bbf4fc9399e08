package com.renvivel.perfectlib;

/**
 * Action that signals onReleased on the captured callback. Performing it twice signals twice.
 */
final class ReleasedCallbackAction implements Functions.IoJsonAction {
	private final PhotoMakeup.ReleaseCallback callback;

	private ReleasedCallbackAction(PhotoMakeup.ReleaseCallback callback) {
		this.callback = callback;
	}

	public static Functions.IoJsonAction create(PhotoMakeup.ReleaseCallback callback) {
		return new ReleasedCallbackAction(callback);
	}

	@Override
	public void perform() {
		callback.onReleased();
	}
}
