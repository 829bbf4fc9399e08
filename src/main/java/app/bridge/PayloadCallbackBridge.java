/*
 * Lets the stub ask a CallbackFactory.ResultCallback to build result objects: each status result
 * is wrapped in a StatusResultWrapper and passed to the delegate, and whatever the delegate
 * returns is wrapped again with ObjectWrapper for the return trip.
 */
package app.bridge;

import binder.StatusResultBinder;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

import internal.ResultCallbackStub;

import model.StatusResultWrapper;

final class PayloadCallbackBridge
extends ResultCallbackStub
{
	@Override
	public final WrappedObject createDeliveredResult(StatusResultBinder delivered)
	{
		return ObjectWrapper.wrap(delegate.createDeliveredResult(new StatusResultWrapper(delivered)));
	}

	@Override
	public final WrappedObject createVerifiedResult(StatusResultBinder verified)
	{
		return ObjectWrapper.wrap(delegate.createVerifiedResult(new StatusResultWrapper(verified)));
	}

	final CallbackFactory.ResultCallback delegate;

	PayloadCallbackBridge(CallbackFactory factory, CallbackFactory.ResultCallback delegate)
	{
		this.delegate = delegate;
	}
}
