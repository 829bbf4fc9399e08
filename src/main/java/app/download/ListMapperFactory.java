/*
 * Casts each emitted value to List and returns whatever mapComponents yields for the captured
 * handle. A non-List emission throws ClassCastException, and each create call builds a new
 * adapter.
 */
package app.download;

import java.util.List;
import io.reactivex.functions.Function;

/**
 * Adapts BatchDownloadHandle.mapComponents to a Function bound to one owner handle.
 */
final class ListMapperFactory implements Function {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private ListMapperFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static Function create(MakeupDownloader.BatchDownloadHandle owner) {
    return new ListMapperFactory(owner);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.BatchDownloadHandle.mapComponents(owner, (List) obj);
  }
}
