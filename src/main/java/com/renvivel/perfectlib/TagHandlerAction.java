/*
 * IoJsonAction whose perform invokes TagHandler.access$4200 on the TagHandler captured at create;
 * each perform repeats the same call on that instance.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TagHandlerAction implements IoJsonAction {
  private final TagHandler tagHandler;
  
  private TagHandlerAction(TagHandler tagHandler) {
    this.tagHandler = tagHandler;
  }
  
  public static IoJsonAction create(TagHandler tagHandler) {
    return new TagHandlerAction(tagHandler);
  }
  
  @Override
  public void perform() {
    TagHandler.access$4200(tagHandler);
  }
}
