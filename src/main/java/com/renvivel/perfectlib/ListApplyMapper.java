package com.renvivel.perfectlib;

import java.util.List;

final class ListApplyMapper implements Functions.ThrowingFunction {
  private final MakeupCamInternal makeupCam;
  
  /**
   * The ItemSource is fixed at creation; only the List varies between apply calls, so one mapper
   * serves a single source.
   */
  private final ItemSources.ItemSource itemSource;
  
  private ListApplyMapper(MakeupCamInternal makeupCam, ItemSources.ItemSource itemSource) {
    this.makeupCam = makeupCam;
    this.itemSource = itemSource;
  }
  
  public static Functions.ThrowingFunction create(MakeupCamInternal makeupCam, ItemSources.ItemSource itemSource) {
    return new ListApplyMapper(makeupCam, itemSource);
  }
  
  @Override
  public Object apply(Object list) {
    return MakeupCamInternal.access$4300(makeupCam, itemSource, (List)list);
  }
}
