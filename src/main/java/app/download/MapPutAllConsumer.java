/*
 * Shared, stateless IoBiConsumer that copies all entries of the second argument into the first, a
 * ConcurrentHashMap, which throws on null keys or values.
 */
package app.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import util.function.IoBiConsumer;

final class MapPutAllConsumer implements IoBiConsumer {
  private static final MapPutAllConsumer INSTANCE = new MapPutAllConsumer();

  private MapPutAllConsumer() {}

  public static IoBiConsumer instance() {
    return INSTANCE;
  }

  @Override
  public void accept(Object obj, Object obj2) {
    ((ConcurrentHashMap) obj).putAll((Map) obj2);
  }
}
