/*
 * RxJava Function that maps each RequestTask.Response2 through SkuHandler.access$4100, passing
 * along the cancel handle, string and map captured at create.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.Map;
import app.download2.RequestTask;
import io.reactivex.functions.Function;

final class SkuResultMapper implements Function {
  private final DownloadCancelable cancelable;
  
  private final String text;
  
  private final Map map;
  
  private SkuResultMapper(DownloadCancelable cancelable, String text, Map map) {
    this.cancelable = cancelable;
    this.text = text;
    this.map = map;
  }
  
  public static Function create(DownloadCancelable cancelable, String text, Map map) {
    return new SkuResultMapper(cancelable, text, map);
  }
  
  @Override
  public Object apply(Object response) {
    // The arguments go cancel handle, string, map, then the response, so every response in one
    // stream shares those first three values.
    return SkuHandler.access$4100(cancelable, text, map, (RequestTask.Response2)response);
  }
}
