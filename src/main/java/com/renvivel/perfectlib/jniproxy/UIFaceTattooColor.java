/*
 * Wraps a native tattoo colour object that is reached through a handle stored as a long. The
 * public constructor allocates a native object and owns it, while the protected constructor can
 * wrap a handle it does not own. Each setter forwards the handle, this proxy and the value to a
 * static UIVenusJNI call. delete frees the native object only when owned and then zeroes the
 * handle, and finalize calls delete as a fallback.
 */
package com.renvivel.perfectlib.jniproxy;

public class UIFaceTattooColor {
	protected transient boolean owned;
	private transient long nativePointer;

	protected UIFaceTattooColor(final long nativePointer, final boolean owned) {
		this.owned = owned;
		this.nativePointer = nativePointer;
	}

	/**
	 * Returns 0 for a null proxy so that native code receives a null handle instead of the Java
	 * call throwing.
	 */
	protected static long getCPtr(final UIFaceTattooColor obj) {
		return (obj == null) ? 0 : obj.nativePointer;
	}

	/**
	 * Synchronized so that an explicit delete racing with finalize cannot free the same native
	 * object twice; owned is cleared before the free call.
	 */
	public synchronized void delete() {
		if (nativePointer != 0) {
			if (owned) {
				owned = false;
				UIVenusJNI.delete_UIFaceTattooColor(nativePointer);
			}
			// The handle is zeroed even when this proxy does not own it, so a borrowed wrapper
			// stops using it without freeing memory it does not own.
			nativePointer = 0;
		}
	}

	public void setRRatio(final int value) {
		UIVenusJNI.UIFaceTattooColor_setRRatio(nativePointer, this, value);
	}

	public void setColorAdjustable(final boolean value) {
		UIVenusJNI.UIFaceTattooColor_setColorAdjustable(nativePointer, this, value);
	}

	public void setGRatio(final int value) {
		UIVenusJNI.UIFaceTattooColor_setGRatio(nativePointer, this, value);
	}

	public void setBRatio(final int value) {
		UIVenusJNI.UIFaceTattooColor_setBRatio(nativePointer, this, value);
	}

	@Override
	protected void finalize() {
		delete();
	}

	public void setBrightness(final int value) {
		UIVenusJNI.UIFaceTattooColor_setBrightness(nativePointer, this, value);
	}

	public void setContrastFirstOldy(final int value) {
		UIVenusJNI.UIFaceTattooColor_setContrastFirstOldy(nativePointer, this, value);
	}

	public void setContrastFirstNewy(final int value) {
		UIVenusJNI.UIFaceTattooColor_setContrastFirstNewy(nativePointer, this, value);
	}

	public void setContrastSecondOldy(final int value) {
		UIVenusJNI.UIFaceTattooColor_setContrastSecondOldy(nativePointer, this, value);
	}

	public void setContrastSecondNewy(final int value) {
		UIVenusJNI.UIFaceTattooColor_setContrastSecondNewy(nativePointer, this, value);
	}

	public void setLuminanceParameter(final int value) {
		UIVenusJNI.UIFaceTattooColor_setLuminanceParameter(nativePointer, this, value);
	}

	public UIFaceTattooColor() {
		// Allocates a fresh native object, and ownership passes to this proxy.
		this(UIVenusJNI.new_UIFaceTattooColor__SWIG_0(), true);
	}
}
