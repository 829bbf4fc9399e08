/*
 * Adapts binder-side bitmap callbacks to a CallbackFactory.BitmapCallback; both entry points end
 * in the same delegate.onBitmap call.
 */
package app.bridge;

import android.graphics.Bitmap;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

import internal.BitmapCallbackStub;

final class BitmapCallbackBridge
extends BitmapCallbackStub
{
	@Override
	public final void onBitmap(Bitmap bitmap)
	{
		delegate.onBitmap(bitmap);
	}

	@Override
	public final void onWrappedBitmap(WrappedObject result)
	{
		// The unwrapped object is cast to Bitmap, so an object of any other type throws
		// ClassCastException here.
		final Bitmap bitmap = (Bitmap)ObjectWrapper.unwrap(result);
		delegate.onBitmap(bitmap);
	}

	final CallbackFactory.BitmapCallback delegate;

	BitmapCallbackBridge(CallbackFactory factory, CallbackFactory.BitmapCallback delegate)
	{
		this.delegate = delegate;
	}
}
