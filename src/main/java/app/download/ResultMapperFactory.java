package app.download;

import app.download2.Events.NetworkTaskManager.Priority;
import app.look.Palette;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.Functions.ThrowingFunction;

/**
 * Adapts IdSystemDataLoader.processPalette to a ThrowingFunction, reusing the priority and cancel
 * handle captured at creation for every call.
 */
final class ResultMapperFactory implements ThrowingFunction {
  private final Priority sourceCall;
  private final DownloadCancelable executor;

  private ResultMapperFactory(Priority sourceCall, DownloadCancelable executor) {
    this.sourceCall = sourceCall;
    this.executor = executor;
  }

  public static ThrowingFunction create(Priority sourceCall, DownloadCancelable executor) {
    return new ResultMapperFactory(sourceCall, executor);
  }

  /**
   * The input must be a Palette, otherwise the cast throws ClassCastException.
   */
  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.processPalette(sourceCall, executor, (Palette) obj);
  }
}
