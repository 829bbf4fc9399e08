/*
 * Error path for a makeup camera session: each Throwable is passed, with the session and callback
 * captured at creation, to MakeupCamInternal.access$8600.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class MakeupErrorConsumer implements IoConsumer {

    private final Sessions.Session session;
    private final MakeupCam.Callback callback;

    private MakeupErrorConsumer(Sessions.Session _session, MakeupCam.Callback _callback) {
        session = _session;
        callback = _callback;
    }

    public static IoConsumer create(Sessions.Session _session, MakeupCam.Callback _callback) {
        return new MakeupErrorConsumer(_session, _callback);
    }

    @Override
    public void consume(Object _object) {
        // The session is bound at creation, so every error this instance receives goes out with
        // that same session object.
        MakeupCamInternal.access$8600(session, callback, (Throwable) _object);
    }

}
