/*
 * RxJava Function that resolves a thumbnail for each hair-care product item by calling
 * HairCareProductFunction.resolveThumbnail with five values fixed at create plus the item being
 * mapped.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import java.util.Map;
import io.reactivex.functions.Function;

final class HaircareRequestMapper implements Function {
  private final String text;
  
  private final boolean flag;
  
  private final Map map;
  
  private final DownloadCancelable cancelable;
  
  /**
   * A ProductItem captured at creation, separate from the ProductItem that apply receives;
   * resolveThumbnail gets both, the captured one first.
   */
  private final HairCareProductResponse.ProductItem productItem;
  
  private HaircareRequestMapper(String text, boolean flag, Map map, DownloadCancelable cancelable, HairCareProductResponse.ProductItem productItem) {
    this.text = text;
    this.flag = flag;
    this.map = map;
    this.cancelable = cancelable;
    this.productItem = productItem;
  }
  
  public static Function create(String text, boolean flag, Map map, DownloadCancelable cancelable, HairCareProductResponse.ProductItem productItem) {
    return new HaircareRequestMapper(text, flag, map, cancelable, productItem);
  }
  
  @Override
  public Object apply(Object item) {
    // The cast requires every upstream element to be a HairCareProductResponse.ProductItem.
    return HairCareProductFunction.resolveThumbnail(text, flag, map, cancelable, productItem, (HairCareProductResponse.ProductItem)item);
  }
}
