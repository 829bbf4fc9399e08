/*
 * Forwards each data callback from the stub to a CallbackFactory.DataCallback, wrapping the raw
 * DataBinder in a new DataWrapper first.
 */
package app.bridge;

import binder.DataBinder;

import internal.DataCallbackStub;

import model.DataWrapper;

final class DataCallbackBridge
extends DataCallbackStub
{
	@Override
	public final void onData(DataBinder data)
	{
		delegate.onData(new DataWrapper(data));
	}

	final CallbackFactory.DataCallback delegate;

	DataCallbackBridge(CallbackFactory factory, CallbackFactory.DataCallback delegate)
	{
		this.delegate = delegate;
	}
}
