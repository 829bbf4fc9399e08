/*
 * Success consumer that passes the received list and the captured list-groups callback to
 * TagHandler.deliverListGroups. The raw List cast does not check element types.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListGroupsSuccessHandler implements IoConsumer {
  private final TagHandler.ListGroupsCallback callback;

  private ListGroupsSuccessHandler(TagHandler.ListGroupsCallback listGroupsCallback) {
    this.callback = listGroupsCallback;
  }

  public static IoConsumer create(TagHandler.ListGroupsCallback listGroupsCallback) {
    return new ListGroupsSuccessHandler(listGroupsCallback);
  }

  @Override
  public void consume(Object object) {
    TagHandler.deliverListGroups(this.callback, (List)object);
  }
}
