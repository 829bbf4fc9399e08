/*
 * The error step of tag listing. It casts each value to Throwable and passes it, with the captured
 * ListTagsCallback, to TagHandler.notifyListTagsError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class TagsErrorConsumer implements IoConsumer {
   private final TagHandler.ListTagsCallback callback;

   private TagsErrorConsumer(TagHandler.ListTagsCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(TagHandler.ListTagsCallback callback) {
      return new TagsErrorConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      // A value that is not a Throwable throws ClassCastException here, and the callback is then
      // not notified.
      final Throwable err = (Throwable) arg;
      TagHandler.notifyListTagsError(callback, err);
   }
}
