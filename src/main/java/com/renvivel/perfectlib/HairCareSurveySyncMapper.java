/*
 * Mapping step in a survey sync chain. It takes an android.util.Pair from the previous step and
 * returns whatever HairCareSurvey.processSyncResult produces from four values captured at
 * creation: the cancel handle, the flag, the product projection and the sync callback. The pair is
 * passed as the last argument.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class HairCareSurveySyncMapper implements ThrowingFunction {
  private final DownloadCancelable cancelable;
  private final boolean flag;
  private final Projections.ProductProjection products;
  private final HairCareSurvey.SyncServerCallback callback;

  private HairCareSurveySyncMapper(DownloadCancelable downloadCancelable, boolean flag, Projections.ProductProjection productProjection, HairCareSurvey.SyncServerCallback syncServerCallback) {
    this.cancelable = downloadCancelable;
    this.flag = flag;
    this.products = productProjection;
    this.callback = syncServerCallback;
  }

  public static ThrowingFunction create(DownloadCancelable downloadCancelable, boolean flag, Projections.ProductProjection productProjection, HairCareSurvey.SyncServerCallback syncServerCallback) {
    return new HairCareSurveySyncMapper(downloadCancelable, flag, productProjection, syncServerCallback);
  }

  @Override
  public Object map(Object object) {
    // The cast to the raw Pair type checks only that the input is a Pair, not the types of its
    // first and second elements. A non-Pair input fails with ClassCastException.
    return HairCareSurvey.processSyncResult(this.cancelable, this.flag, this.products, this.callback, (Pair)object);
  }
}
