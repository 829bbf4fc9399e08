/*
 * Exposes the kotlinx coroutines IO and Main dispatchers through one shared instance; the private
 * constructor keeps that instance the only object.
 */
package app.components;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider
{
	public static final DispatcherProvider instance = new DispatcherProvider();

	private DispatcherProvider()
	{}

	public final CoroutineDispatcher getIoDispatcher()
	{
		return Dispatchers.getIO();
	}

	public final CoroutineDispatcher getMainDispatcher()
	{
		return Dispatchers.getMain();
	}
}
