package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

/**
 * Maps each Sku through downloadSkuFromSku, so every SKU mapped by one instance shares the same
 * cancelable, image source and consumer.
 */
final class ImageSourceMapper implements Functions.ThrowingFunction {
  private final DownloadCancelable cancelable;
  private final Configuration.ImageSource source;
  private final Functions.IoConsumer consumer;

  private ImageSourceMapper(DownloadCancelable downloadCancelable, Configuration.ImageSource imageSource, Functions.IoConsumer ioConsumer) {
    this.cancelable = downloadCancelable;
    this.source = imageSource;
    this.consumer = ioConsumer;
  }

  public static Functions.ThrowingFunction create(DownloadCancelable downloadCancelable, Configuration.ImageSource imageSource, Functions.IoConsumer ioConsumer) {
    return new ImageSourceMapper(downloadCancelable, imageSource, ioConsumer);
  }

  @Override
  public Object map(Object object) {
    return ApplyEffectUtility.downloadSkuFromSku(this.cancelable, this.source, this.consumer, (Sku)object);
  }
}
