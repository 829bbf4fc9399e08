/*
 * Wraps a native vector of tattoo colours with the same handle and ownership scheme as
 * UIFaceTattooColor: the no-argument constructor owns the new native vector, delete frees it once,
 * and finalize falls back to delete.
 */
package com.renvivel.perfectlib.jniproxy;

public class UIFaceTattooColorVector {
	protected transient boolean owned;
	private transient long nativePointer;

	protected UIFaceTattooColorVector(final long nativePointer, final boolean owned) {
		this.owned = owned;
		this.nativePointer = nativePointer;
	}

	protected static long getCPtr(final UIFaceTattooColorVector obj) {
		return (obj == null) ? 0 : obj.nativePointer;
	}

	public synchronized void delete() {
		if (nativePointer != 0) {
			if (owned) {
				owned = false;
				UIVenusJNI.delete_UIFaceTattooColorVector(nativePointer);
			}
			nativePointer = 0;
		}
	}

	public void add(final UIFaceTattooColor value) {
		// Passes both the element's raw handle, which is 0 when value is null, and the element
		// proxy itself.
		UIVenusJNI.UIFaceTattooColorVector_add(nativePointer, this, UIFaceTattooColor.getCPtr(value), value);
	}

	@Override
	protected void finalize() {
		delete();
	}

	public UIFaceTattooColorVector() {
		this(UIVenusJNI.new_UIFaceTattooColorVector__SWIG_0(), true);
	}
}
