/*
 * A no-op EffectIdCallback: onSuccess and onFailure both ignore their arguments, so any results or
 * errors passed to it are dropped.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class EffectIdEmptyCallback implements MakeupCam.EffectIdCallback {
	@Override // MakeupCam.EffectIdCallback
	public void onFailure(Throwable error) {
	}

	@Override // MakeupCam.EffectIdCallback
	public void onSuccess(List<EffectId> ids) {
	}
}
