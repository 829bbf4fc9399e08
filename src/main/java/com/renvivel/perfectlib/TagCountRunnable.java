/*
 * Runnable that calls TagHandler.doCount with a ProgressListener, a shared AtomicInteger and a
 * size. The counter is held by reference, so every run and every other holder use the same object,
 * while size stays as captured.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import app.download2.ProgressListener;

final class TagCountRunnable implements Runnable {
	private final ProgressListener handler;

	private TagCountRunnable(ProgressListener handler, AtomicInteger total, int size) {
		this.handler = handler;
		this.total = total;
		this.size = size;
	}

	public static Runnable create(ProgressListener handler, AtomicInteger total, int size) {
		return new TagCountRunnable(handler, total, size);
	}

	@Override
	public void run() {
		TagHandler.doCount(handler, total, size);
	}

	private final AtomicInteger total;
	private final int size;
}
