/*
 * Lazily creates one shared registry and one network client through holder classes, which the JVM
 * initialises once on first use; the client is built with the registry, so asking for the client
 * creates both.
 */
package app.download;

import app.download2.NetworkTaskManager;

import javax.annotation.Nonnull;

public final class Singletons {
    @Nonnull
    public static NetworkTaskManager getSharedClient() {
        return ClientHolder.instance;
    }

    @Nonnull
    public static InitHandler getRegistry() {
        return RegistryHolder.instance;
    }

    private static final class RegistryHolder {
        @Nonnull
        static final InitHandler instance = new InitHandler();

        private RegistryHolder() {
            // hide
        }
    }


    private static final class ClientHolder {
        @Nonnull
        static final NetworkTaskManager instance = new NetworkTaskManager(getRegistry());

        private ClientHolder() {
            // hide
        }
    }
}
