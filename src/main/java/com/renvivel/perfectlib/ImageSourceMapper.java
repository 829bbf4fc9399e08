/*
 * Mapping step that turns each Sku into the result of ApplyEffectUtility.downloadSkuFromSku,
 * passing along the cancel handle, image source and consumer captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;
import util.function.IoConsumer;

final class ImageSourceMapper implements ThrowingFunction {
  private final DownloadCancelable cancelable;
  private final Configuration.ImageSource source;
  private final IoConsumer consumer;

  private ImageSourceMapper(DownloadCancelable downloadCancelable, Configuration.ImageSource imageSource, IoConsumer ioConsumer) {
    this.cancelable = downloadCancelable;
    this.source = imageSource;
    this.consumer = ioConsumer;
  }

  public static ThrowingFunction create(DownloadCancelable downloadCancelable, Configuration.ImageSource imageSource, IoConsumer ioConsumer) {
    return new ImageSourceMapper(downloadCancelable, imageSource, ioConsumer);
  }

  @Override
  public Object map(Object object) {
    // Every Sku mapped by one instance shares the same cancel handle, image source and consumer. A
    // non-Sku input fails the cast.
    return ApplyEffectUtility.downloadSkuFromSku(this.cancelable, this.source, this.consumer, (Sku)object);
  }
}
