package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.Map;

final class SkuResultMapper implements Functions.ThrowingFunction {
  private final DownloadCancelable cancelable;
  
  private final String text;
  
  private final Map map;
  
  /**
   * Cancel token, text and map are fixed at creation and reused for every response; the map is
   * kept by reference, not copied.
   */
  private SkuResultMapper(DownloadCancelable cancelable, String text, Map map) {
    this.cancelable = cancelable;
    this.text = text;
    this.map = map;
  }
  
  public static Functions.ThrowingFunction create(DownloadCancelable cancelable, String text, Map map) {
    return new SkuResultMapper(cancelable, text, map);
  }
  
  @Override
  public Object apply(Object response) {
    return SkuHandler.access$4100(cancelable, text, map, (NetworkTasks.RequestTask.Response2)response);
  }
}
