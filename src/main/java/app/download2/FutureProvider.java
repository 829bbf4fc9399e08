/*
 * Lets a caller supply the shared future that requests wait on, given a creator that can run a
 * RequestTask.
 */
package app.download2;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureProvider {
    /**
     * NetworkTaskManager calls this from both initFuture and requestFuture and passes its
     * InitFutureCreator each time.
     */
    ListenableFuture<String> createFuture(NetworkTaskManager.FutureCreator futureCreator);
}
