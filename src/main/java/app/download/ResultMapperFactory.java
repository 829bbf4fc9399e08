package app.download;

import app.download2.NetworkTaskManager.Priority;
import app.look.Palette;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import io.reactivex.functions.Function;

/**
 * Adapts IdSystemDataLoader.downloadPalette to a Function, reusing the priority and cancel
 * handle captured at creation for every call.
 */
final class ResultMapperFactory implements Function {
  private final Priority sourceCall;
  private final DownloadCancelable executor;

  private ResultMapperFactory(Priority sourceCall, DownloadCancelable executor) {
    this.sourceCall = sourceCall;
    this.executor = executor;
  }

  public static Function create(Priority sourceCall, DownloadCancelable executor) {
    return new ResultMapperFactory(sourceCall, executor);
  }

  /**
   * The input must be a Palette, otherwise the cast throws ClassCastException.
   */
  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.downloadPalette(sourceCall, executor, (Palette) obj);
  }
}
