/*
 * Turns a RecommendationHandler.SyncServerCallback into an IoJsonAction. Its perform reports
 * success through HairColorSurveyManager.notifySyncSuccess with that callback.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SyncServerAction2 implements IoJsonAction {
	private final RecommendationHandler.SyncServerCallback callback;

	private SyncServerAction2(RecommendationHandler.SyncServerCallback callback) {
		this.callback = callback;
	}

	public static IoJsonAction create(RecommendationHandler.SyncServerCallback callback) {
		return new SyncServerAction2(callback);
	}

	@Override
	public void perform() {
		HairColorSurveyManager.notifySyncSuccess(callback);
	}
}
