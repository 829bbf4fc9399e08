/*
 * Receives per-component progress results and stores each new value on the matching component of
 * the owner handle. It then recomputes the owner's overall fraction as a size-weighted average and
 * pushes it through updateProgress.
 */
package app.download;

import app.download2.CacheKeys;
import app.download2.Pair2;
import io.reactivex.functions.Consumer;

class ProgressConsumer implements Consumer<Pair2.ImageResult> {
  final MakeupDownloader.BatchDownloadHandle owner;

  ProgressConsumer(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Pair2.ImageResult result) {
    // Progress weighted by each component's size.
    double totalProgress = 0.0d;
    int totalSize = 0;
    for (int i = 0; i < owner.components.size(); i++) {
      // A StringKey built from the component id is compared with the result's first element, and
      // every component with an equal key is updated.
      if (CacheKeys.StringKey.of(owner
          .components
          .get(i)
          .getComponentId())
          .equals(result.getFirst())) {
        owner
            .components
            .get(i)
            .setProgress(result.getSecond());
      }
      totalProgress += owner
          .components
          .get(i)
          .getProgress()
          * owner
              .components
              .get(i)
              .getSizeBytes();
      totalSize += owner
          .components
          .get(i)
          .getSizeBytes();
    }
    // For example, sizes 100 and 300 with progress 1.0 and 0.5 give (100 + 150) / 400 = 0.625.
    // With no components, or all sizes zero, the result is NaN.
    owner.downloadFraction = totalProgress / totalSize;
    owner.updateProgress(owner.downloadFraction);
  }
}
