package app.download;

import app.task.Stoppable;
import util.function.IoJsonAction;

/**
 * Action that calls stop on the captured task every time perform runs.
 */
final class StopRunnable implements IoJsonAction {

  private final Stoppable task;

  private StopRunnable(Stoppable task) {
    this.task = task;
  }

  public static IoJsonAction create(Stoppable task) {
    return new StopRunnable(task);
  }

  @Override
  public void perform() {
    task.stop();
  }
}
