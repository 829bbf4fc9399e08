/*
 * An EffectIdCallback whose success and failure methods both ignore their arguments and do
 * nothing.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class NoOpEffectIdCallback implements PhotoMakeup.EffectIdCallback {
   @Override
   public void onSuccess(List<EffectId> effectIdList) {
   }

   @Override
   public void onFailure(Throwable err) {
   }
}
