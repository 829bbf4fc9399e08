package com.renvivel.perfectlib;

import java.util.concurrent.Future;
import timing.CallStackException;

/**
 * Passes the future, callback and index captured at creation to CacheCleaner.doCleanUp. The index
 * stays the same across runs.
 */
final class FutureCompletionRunnable implements Runnable {
	private final Future future;
	private final CallStackException callback;
	private final int index;

	private FutureCompletionRunnable(Future future, CallStackException callback, int index) {
		this.future = future;
		this.callback = callback;
		this.index = index;
	}

	public static Runnable create(Future future, CallStackException callback, int index) {
		return new FutureCompletionRunnable(future, callback, index);
	}

	@Override
	public void run() {
		CacheCleaner.doCleanUp(future, callback, index);
	}
}
