/*
 * Forwards connection callbacks from the stub to a CallbackFactory.ConnectionCallback, wrapping
 * each raw connection result in a new ConnectionResultWrapper before handing it on.
 */
package app.bridge;

import binder.ConnectionResultBinder;

import internal.ConnectionCallbackStub;

import model.ConnectionResultWrapper;

final class ConnectionCallbackBridge
extends ConnectionCallbackStub
{
	@Override
	public final void onConnectionResult(ConnectionResultBinder connectionResult)
	{
		delegate.onConnectionResult(new ConnectionResultWrapper(connectionResult));
	}

	@Override
	public final void onFinished()
	{
		delegate.onFinished();
	}

	final CallbackFactory.ConnectionCallback delegate;

	/**
	 * The factory argument is not stored; only the delegate is kept.
	 */
	ConnectionCallbackBridge(CallbackFactory factory, CallbackFactory.ConnectionCallback delegate)
	{
		this.delegate = delegate;
	}
}
