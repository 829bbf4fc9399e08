/*
 * Forwards each status result from the stub to a CallbackFactory.StatusCallback, wrapping the raw
 * binder in a new StatusResultWrapper.
 */
package app.bridge;

import binder.StatusResultBinder;

import internal.StatusCallbackStub;

import model.StatusResultWrapper;

final class StatusCallbackBridge
extends StatusCallbackStub
{
	@Override
	public final void onStatus(StatusResultBinder statusResult)
	{
		delegate.onStatus(new StatusResultWrapper(statusResult));
	}

	final CallbackFactory.StatusCallback delegate;

	StatusCallbackBridge(CallbackFactory factory, CallbackFactory.StatusCallback delegate)
	{
		this.delegate = delegate;
	}
}
