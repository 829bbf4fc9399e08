package app.download;

import io.reactivex.disposables.CompositeDisposable;
import util.function.IoJsonAction;

/**
 * Action that disposes the captured subscriptions every time perform runs.
 */
final class StopRunnable implements IoJsonAction {

  private final CompositeDisposable task;

  private StopRunnable(CompositeDisposable task) {
    this.task = task;
  }

  public static IoJsonAction create(CompositeDisposable task) {
    return new StopRunnable(task);
  }

  @Override
  public void perform() {
    task.dispose();
  }
}
