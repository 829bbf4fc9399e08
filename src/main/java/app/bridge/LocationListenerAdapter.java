/*
 * Adapts a RemoteLocationListener to the LocationProvider.LocationListener interface, forwarding
 * each location change unchanged.
 */
package app.bridge;

import android.location.Location;
import android.os.RemoteException;

import internal.RemoteLocationListener;

import model.ExceptionWrapper;

final class LocationListenerAdapter
implements LocationProvider.LocationListener
{
	@Override
	public final void onLocationChanged(Location location)
	{
		try
		{
			listener.onLocationChanged(location);
		}
		catch (RemoteException e)
		{
			// A RemoteException from the remote listener is not swallowed; it is rethrown wrapped
			// in an ExceptionWrapper.
			throw new ExceptionWrapper(e);
		}
	}

	final RemoteLocationListener listener;

	LocationListenerAdapter(LocationClient client, RemoteLocationListener listener)
	{
		this.listener = listener;
	}
}
