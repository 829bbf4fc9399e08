package initialization;

import com.google.common.util.concurrent.ListenableFuture;

import app.download.InitHandler;
import app.download.Singletons;

/**
 * The SDK's init request: the handler that runs it once per init (and is reset on release), and
 * the requester that asks the network task manager for its future.
 */
public final class InitService {

    private static final Requester REQUESTER = new Requester();

    private InitService() {
    }

    public static InitHandler getHandler() {
        return Singletons.getRegistry();
    }

    public static Requester getRequester() {
        return REQUESTER;
    }

    public static final class Requester {
        private Requester() {
        }

        /**
         * The init future: the production domain once the server accepted the init.
         */
        public ListenableFuture<String> request() {
            return Singletons.getSharedClient().initFuture();
        }
    }
}
