package app.download;

import java.util.List;
import util.function.Functions.ThrowingFunction;

/**
 * Adapts BatchDownloadHandle.mapComponents to a ThrowingFunction bound to one owner handle.
 */
final class ListMapperFactory implements ThrowingFunction {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private ListMapperFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static ThrowingFunction create(MakeupDownloader.BatchDownloadHandle owner) {
    return new ListMapperFactory(owner);
  }

  /**
   * The input must be a List, otherwise the cast throws ClassCastException.
   */
  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.BatchDownloadHandle.mapComponents(owner, (List) obj);
  }
}
