/*
 * IoJsonAction that, when performed, passes the List captured at create to
 * RecommendationHandler.access$4200; the same list object is used on every run.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoJsonAction;

final class RecommendationListAction implements IoJsonAction {
  private final List list;
  
  private RecommendationListAction(List list) {
    this.list = list;
  }
  
  public static IoJsonAction create(List list) {
    return new RecommendationListAction(list);
  }
  
  @Override
  public void perform() {
    RecommendationHandler.access$4200(list);
  }
}
