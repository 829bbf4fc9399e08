/*
 * Passes each event from the stub on to a CallbackFactory.EventCallback, wrapping the raw event
 * result in a new EventResultWrapper per call.
 */
package app.bridge;

import binder.EventResultBinder;

import internal.EventCallbackStub;

import model.EventResultWrapper;

final class EventCallbackBridge
extends EventCallbackStub
{
	@Override
	public final void onEvent(EventResultBinder eventResult)
	{
		delegate.onEvent(new EventResultWrapper(eventResult));
	}

	final CallbackFactory.EventCallback delegate;

	EventCallbackBridge(CallbackFactory factory, CallbackFactory.EventCallback delegate)
	{
		this.delegate = delegate;
	}
}
