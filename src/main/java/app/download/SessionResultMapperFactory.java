/*
 * Lets an RxJava map step turn each emitted LookTemplate into the result of downloadPattern. The
 * same priority and cancel handle are passed on every call.
 */
package app.download;

import app.download2.NetworkTaskManager.Priority;
import app.look.LookTemplate;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import io.reactivex.functions.Function;

/**
 * Adapts IdSystemDataLoader.downloadPattern to a Function, reusing the priority and cancel
 * handle captured at creation for every call.
 */
final class SessionResultMapperFactory implements Function {
  private final Priority sourceCall;
  private final DownloadCancelable executor;

  private SessionResultMapperFactory(Priority sourceCall, DownloadCancelable executor) {
    this.sourceCall = sourceCall;
    this.executor = executor;
  }

  public static Function create(Priority sourceCall, DownloadCancelable executor) {
    return new SessionResultMapperFactory(sourceCall, executor);
  }

  @Override
  public Object apply(Object obj) {
    // The cast runs before the loader is called, so a non-LookTemplate emission fails here with
    // ClassCastException.
    return IdSystemDataLoader.downloadPattern(sourceCall, executor, (LookTemplate) obj);
  }
}
