package com.renvivel.perfectlib;

final class TargetInvoker implements Functions.IoJsonAction {
  private final MakeupCamInternal makeupCam;
  
  private TargetInvoker(MakeupCamInternal makeupCam) {
    this.makeupCam = makeupCam;
  }
  
  public static Functions.IoJsonAction create(MakeupCamInternal makeupCam) {
    return new TargetInvoker(makeupCam);
  }
  
  @Override
  public void perform() {
    // A null makeupCam is accepted at creation and only throws NullPointerException here.
    makeupCam.onActionComplete();
  }
}
