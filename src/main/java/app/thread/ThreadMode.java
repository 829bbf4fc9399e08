package app.thread;

import app.common.AppRuntime;

import java.util.concurrent.Executor;

/**
 * Where a callback runs: ANY on the thread that completes the work, MAIN on the main thread (at
 * once when already there, else posted to it).
 */
public enum ThreadMode implements Executor {
    ANY {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    },
    MAIN {
        @Override
        public void execute(Runnable command) {
            AppRuntime.runOnMainThread(command);
        }
    }
}
