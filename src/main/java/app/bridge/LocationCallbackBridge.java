/*
 * Receives locations as wrapped objects from the stub, unwraps each and casts it to Location, then
 * passes it to a CallbackFactory.LocationCallback.
 */
package app.bridge;

import android.location.Location;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

import internal.LocationCallbackStub;

final class LocationCallbackBridge
extends LocationCallbackStub
{
	@Override
	public final void onLocation(WrappedObject location)
	{
		delegate.onLocation((Location)ObjectWrapper.unwrap(location));
	}

	final CallbackFactory.LocationCallback delegate;

	LocationCallbackBridge(CallbackFactory factory, CallbackFactory.LocationCallback delegate)
	{
		this.delegate = delegate;
	}
}
