/*
 * A survey callback whose submit, cancel and failure handlers all do nothing.
 */
package com.renvivel.perfectlib;

final class NoOpSurveyCallback implements SurveyView.Callback {
   @Override
   public void onSubmit() {
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFailure(Throwable err) {
   }
}
