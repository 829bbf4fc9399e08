/*
 * Error consumer for one MakeupRecord preload. Each Throwable goes to
 * ContentPreloader.handlePreloadError with the captured vg and makeup, and the input must be a
 * Throwable.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import util.function.IoConsumer;

final class MakeupErrorHandler implements IoConsumer {
	private final MakeupRecord makeup;

	private MakeupErrorHandler(ContentPreloader vg, MakeupRecord makeup) {
		this.vg = vg;
		this.makeup = makeup;
	}

	public static IoConsumer create(ContentPreloader vg, MakeupRecord makeup) {
		return new MakeupErrorHandler(vg, makeup);
	}

	@Override
	public void consume(Object nthrowable) {
		ContentPreloader.handlePreloadError(vg, makeup, (Throwable) nthrowable);
	}

	/**
	 * Declared after consume but assigned in the constructor, so it is set before any error
	 * arrives.
	 */
	private final ContentPreloader vg;
}
