/*
 * Gathers six values fixed at creation (a progress listener, a sync type, three lists and a
 * TaggingResponse) and passes them with each consumed Iterable to TagHandler.access$4800. The
 * instance holds no other state, so it can be reused for several Iterables that share the same
 * context.
 */
package com.renvivel.perfectlib;

import java.util.List;
import app.download2.ProgressListener;
import util.function.IoConsumer;

final class TagListConsumer implements IoConsumer {
   private final ProgressListener listener;
   private final TagHandler.SyncType type;
   /**
    * The three lists are stored by reference and reach access$4800 in the order listOne, listTwo,
    * listThree; since all three are raw List, swapping them at creation compiles but changes what
    * access$4800 receives.
    */
   private final List listOne;
   private final List listTwo;
   private final List listThree;
   private final com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingResponse tagging;

   private TagListConsumer(ProgressListener listener, TagHandler.SyncType type, List listOne, List listTwo, List listThree, com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingResponse tagging) {
      this.listener = listener;
      this.type = type;
      this.listOne = listOne;
      this.listTwo = listTwo;
      this.listThree = listThree;
      this.tagging = tagging;
   }

   public static IoConsumer create(ProgressListener listener, TagHandler.SyncType type, List listOne, List listTwo, List listThree, com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging.TaggingResponse tagging) {
      return new TagListConsumer(listener, type, listOne, listTwo, listThree, tagging);
   }

   @Override
   public void consume(Object items) {
      // The consumed value is cast to Iterable, so any collection type is accepted, while other
      // input throws ClassCastException.
      TagHandler.access$4800(this.listener, this.type, this.listOne, this.listTwo, this.listThree, this.tagging, (Iterable)items);
   }
}
