/*
 * Mapping step that calls DbUtil.queueSkuSync with a string, a queue and a last-modified response,
 * all captured at creation, plus the incoming List, and returns that call's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;

import java.util.List;
import java.util.Queue;
import util.function.ThrowingFunction;

final class SkuQueueMapper implements ThrowingFunction {
  private final String name;
  private final Queue queue;
  private final ProductLastModifiedResponse response;

  private SkuQueueMapper(String string, Queue queue, ProductLastModifiedResponse productLastModifiedResponse) {
    this.name = string;
    // The queue is stored by reference, so every map call on one instance passes the same queue
    // object to queueSkuSync. Changes made to it by one call are visible to the next.
    this.queue = queue;
    this.response = productLastModifiedResponse;
  }

  public static ThrowingFunction create(String string, Queue queue, ProductLastModifiedResponse productLastModifiedResponse) {
    return new SkuQueueMapper(string, queue, productLastModifiedResponse);
  }

  @Override
  public Object map(Object object) {
    return DbUtil.queueSkuSync(this.name, this.queue, this.response, (List)object);
  }
}
