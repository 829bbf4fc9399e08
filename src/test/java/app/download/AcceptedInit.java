package app.download;

import android.util.Pair;

import com.google.common.util.concurrent.Futures;

import app.net.response.DomainConfig;

/**
 * Test support only (used by com.renvivel.perfectlib.SdkTestSupport): hands the SDK's init handler
 * the answer of a server that accepts the init request, the state that InitHandler leaves after
 * such an answer (domains and settings taken over, the init result cached, the init future done).
 * The SDK itself never gets such an answer: the content server stand-in refuses every init
 * request, and nothing outside the tests calls this.
 */
public final class AcceptedInit {

    private AcceptedInit() {
    }

    /**
     * The init answer, as InitHandler handles one from a server that accepts it: {@code domain} is
     * the domain that answered, {@code answer} the answer's text ({"status":"OK",
     * "testbeddomain", "productiondomain", "heServerDomain", ...}).
     */
    public static void accept(InitHandler handler, String domain, String answer) throws Exception {
        DomainConfig config = InitHandler.updateSettingsByResponse(new DomainConfig(answer));
        InitHandler.cachedInitResult = Pair.create(domain, config);
        synchronized (InitHandler.lock) {
            handler.initFuture = Futures.immediateFuture(config.getProductionDomain());
        }
    }
}
