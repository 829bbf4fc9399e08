/*
 * Forwards the argument-free stub callback directly to a CallbackFactory.VoidCallback, with
 * nothing to convert.
 */
package app.bridge;

import internal.VoidCallbackStub;

final class VoidCallbackBridge
extends VoidCallbackStub
{
	@Override
	public final void onCallback()
	{
		delegate.onCallback();
	}

	final CallbackFactory.VoidCallback delegate;

	VoidCallbackBridge(CallbackFactory factory, CallbackFactory.VoidCallback delegate)
	{
		this.delegate = delegate;
	}
}
