/*
 * RxJava Consumer that takes each emitted Downloads.DownloadEntry.Builder and passes it to
 * TagHandler.access$4600, after the Tags.TagRequest and string captured at create.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class TagResultConsumer implements Consumer {
  private final Tags.TagRequest request;
  
  private final String text;
  
  private TagResultConsumer(Tags.TagRequest request, String text) {
    this.request = request;
    this.text = text;
  }
  
  public static Consumer create(Tags.TagRequest request, String text) {
    return new TagResultConsumer(request, text);
  }
  
  @Override
  public void accept(Object builder) {
    TagHandler.access$4600(request, text, (Downloads.DownloadEntry.Builder)builder);
  }
}
