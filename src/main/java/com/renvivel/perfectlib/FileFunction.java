/*
 * Maps a File to a download entry by passing it, with the builder captured at creation, to
 * TagHandler.createEntry; the same builder is used for every file mapped.
 */
package com.renvivel.perfectlib;

import java.io.File;
import util.function.ThrowingFunction;

final class FileFunction implements ThrowingFunction {
  private final Downloads.DownloadEntry.Builder builder;

  public static ThrowingFunction of(Downloads.DownloadEntry.Builder builder) {
    return new FileFunction(builder);
  }

  private FileFunction(Downloads.DownloadEntry.Builder builder) {
    this.builder = builder;
  }

  @Override
  public Object map(Object file) {
    Object result = TagHandler.createEntry(builder, (File) file);
    return result;
  }
}
