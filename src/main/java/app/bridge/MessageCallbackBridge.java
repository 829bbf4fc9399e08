/*
 * Forwards each message from the stub to a CallbackFactory.MessageCallback, wrapping the raw
 * MessageBinder in a new MessageWrapper per call.
 */
package app.bridge;

import binder.MessageBinder;

import internal.MessageCallbackStub;

import model.MessageWrapper;

final class MessageCallbackBridge
extends MessageCallbackStub
{
	@Override
	public final void onMessage(MessageBinder message)
	{
		delegate.onMessage(new MessageWrapper(message));
	}

	final CallbackFactory.MessageCallback delegate;

	MessageCallbackBridge(CallbackFactory factory, CallbackFactory.MessageCallback delegate)
	{
		this.delegate = delegate;
	}
}
