/*
 * RxJava Function that hands each emitted List, together with the MakeupCamInternal and
 * ItemSources.ItemSource fixed at create, to MakeupCamInternal.access$4300 and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class ListApplyMapper implements Function {
  private final MakeupCamInternal makeupCam;
  
  /**
   * The same ItemSource is reused for every list this mapper sees.
   */
  private final ItemSources.ItemSource itemSource;
  
  private ListApplyMapper(MakeupCamInternal makeupCam, ItemSources.ItemSource itemSource) {
    this.makeupCam = makeupCam;
    this.itemSource = itemSource;
  }
  
  public static Function create(MakeupCamInternal makeupCam, ItemSources.ItemSource itemSource) {
    return new ListApplyMapper(makeupCam, itemSource);
  }
  
  @Override
  public Object apply(Object list) {
    return MakeupCamInternal.access$4300(makeupCam, itemSource, (List)list);
  }
}
