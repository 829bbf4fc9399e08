/*
 * Adapts listener callbacks to a SingleEmitter. A result list completes the Single with success,
 * and a cancel ends it with a CancellationException; only the first of these reaches subscribers.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.CancellationException;
import camera.state.CameraState;
import io.reactivex.SingleEmitter;

final class SurveyResultForwarder implements stylist.StylistProcessor.FaceDetectListener {
  final SingleEmitter emitter;

  SurveyResultForwarder(SingleEmitter event2) {
    this.emitter = event2;
  }

  @Override
  public void onCancel() {
    this.emitter.onError(new CancellationException());
  }

  @Override
  public void onResult(List<CameraState> list) {
    this.emitter.onSuccess(list);
  }
}
