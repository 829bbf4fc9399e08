/*
 * Defers a HairCareSurvey.clearAll call as a Runnable. Each run passes the same captured callback,
 * so running it twice calls clearAll twice.
 */
package com.renvivel.perfectlib;

final class ClearAllRunnable2 implements Runnable {
	private final HairCareSurvey.ClearAllCallback callback;

	private ClearAllRunnable2(HairCareSurvey.ClearAllCallback callback) {
		this.callback = callback;
	}

	public static Runnable create(HairCareSurvey.ClearAllCallback callback) {
		return new ClearAllRunnable2(callback);
	}

	@Override
	public void run() {
		HairCareSurvey.clearAll(callback);
	}
}
