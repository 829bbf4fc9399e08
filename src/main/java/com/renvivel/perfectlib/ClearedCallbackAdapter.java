package com.renvivel.perfectlib;

/**
 * Action that notifies the captured callback through onCleared each time it is performed.
 */
final class ClearedCallbackAdapter implements Functions.IoJsonAction {
	private final LookHandler.ClearCallback callback;

	private ClearedCallbackAdapter(LookHandler.ClearCallback callback) {
		this.callback = callback;
	}

	public static Functions.IoJsonAction create(LookHandler.ClearCallback callback) {
		return new ClearedCallbackAdapter(callback);
	}

	@Override
	public void perform() {
		callback.onCleared();
	}
}
