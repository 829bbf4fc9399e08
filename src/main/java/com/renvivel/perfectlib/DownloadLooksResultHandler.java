/*
 * Consumer for the list produced by a look download. It calls LookHandler.handleDownloadResult
 * with two maps and the download callback captured at creation, followed by the received list.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import util.function.IoConsumer;

final class DownloadLooksResultHandler implements IoConsumer {
  private final Map lookInfos;
  private final LookHandler.DownloadLooksCallback callback;
  private final Map results;

  private DownloadLooksResultHandler(Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, Map map2) {
    // Both maps are stored by reference, not copied, so changes made to them before consume runs
    // are what handleDownloadResult receives.
    this.lookInfos = map;
    this.callback = downloadLooksCallback;
    this.results = map2;
  }

  public static IoConsumer create(Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, Map map2) {
    return new DownloadLooksResultHandler(map, downloadLooksCallback, map2);
  }

  @Override
  public void consume(Object object) {
    LookHandler.handleDownloadResult(this.lookInfos, this.callback, this.results, (List)object);
  }
}
