/*
 * Action that cancels the DownloadCancelable captured at creation each time perform runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SessionCancelAction implements IoJsonAction {
   private final com.renvivel.perfectlib.internal.DownloadCancelable session;

   private SessionCancelAction(com.renvivel.perfectlib.internal.DownloadCancelable session) {
      this.session = session;
   }

   public static IoJsonAction create(com.renvivel.perfectlib.internal.DownloadCancelable session) {
      return new SessionCancelAction(session);
   }

   @Override
   public void perform() {
      // What repeated cancel calls do depends on DownloadCancelable; this class adds no check
      // around them.
      this.session.cancel();
   }
}
