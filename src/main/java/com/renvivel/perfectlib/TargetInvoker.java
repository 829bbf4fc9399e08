/*
 * IoJsonAction that calls onActionComplete on the MakeupCamInternal captured at create whenever
 * perform runs, and does nothing else.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TargetInvoker implements IoJsonAction {
  private final MakeupCamInternal makeupCam;
  
  private TargetInvoker(MakeupCamInternal makeupCam) {
    this.makeupCam = makeupCam;
  }
  
  public static IoJsonAction create(MakeupCamInternal makeupCam) {
    return new TargetInvoker(makeupCam);
  }
  
  @Override
  public void perform() {
    makeupCam.onActionComplete();
  }
}
