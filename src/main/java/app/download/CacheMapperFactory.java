/*
 * Binds a count, a collection and two lists so that an RxJava map step can call
 * IdSystemDataLoader.buildAssetMap with them plus the emitted cache. apply casts that cache to
 * ConcurrentHashMap, so any other emitted type throws ClassCastException.
 */
package app.download;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.functions.Function;

final class CacheMapperFactory implements Function {
  private final int count;
  private final Collection items;
  private final List first;
  private final List second;

  private CacheMapperFactory(int count, Collection items, List first, List second) {
    this.count = count;
    this.items = items;
    this.first = first;
    this.second = second;
  }

  public static Function create(
      int count, Collection items, List first, List second) {
    return new CacheMapperFactory(count, items, first, second);
  }

  @Override
  public Object apply(Object cache) {
    return IdSystemDataLoader.buildAssetMap(count, items, first, second,
        (ConcurrentHashMap) cache);
  }
}
