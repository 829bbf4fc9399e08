/*
 * RxJava Function that maps each emitted String through SkuHandler.access$13500, passing along
 * nine values captured at create: the handler, a ConcurrentHashMap, a cancel handle, a flag, two
 * maps, a DownloadSkuSetsCallback, an AtomicInteger and an int. Because the same map and counter
 * objects go to every call, all the strings one instance maps share that state.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Function;

final class SkuDownloadMapper2 implements Function {
  private final SkuHandler skuHandler;
  
  private final ConcurrentHashMap concurrentMap;
  
  private final DownloadCancelable cancelable;
  
  private final boolean flag;
  
  private final Map firstMap;
  
  private final Map secondMap;
  
  private final SkuHandler.DownloadSkuSetsCallback callback;
  
  /**
   * Shared across every apply call on this instance, so elements mapped concurrently all update
   * one counter.
   */
  private final AtomicInteger counter;
  
  private final int value;
  
  private SkuDownloadMapper2(SkuHandler skuHandler, ConcurrentHashMap concurrentMap, DownloadCancelable cancelable, boolean flag, Map firstMap, Map secondMap, SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger counter, int value) {
    this.skuHandler = skuHandler;
    this.concurrentMap = concurrentMap;
    this.cancelable = cancelable;
    this.flag = flag;
    this.firstMap = firstMap;
    this.secondMap = secondMap;
    this.callback = callback;
    this.counter = counter;
    this.value = value;
  }
  
  public static Function create(SkuHandler skuHandler, ConcurrentHashMap concurrentMap, DownloadCancelable cancelable, boolean flag, Map firstMap, Map secondMap, SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger counter, int value) {
    return new SkuDownloadMapper2(skuHandler, concurrentMap, cancelable, flag, firstMap, secondMap, callback, counter, value);
  }
  
  @Override
  public Object apply(Object text) {
    return SkuHandler.access$13500(skuHandler, concurrentMap, cancelable, flag, firstMap, secondMap, callback, counter, value, (String)text);
  }
}
