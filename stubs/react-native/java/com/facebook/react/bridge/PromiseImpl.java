// Stand-in for the promise that React Native hands a native module (React Native is not served
// here): the host's side of Promise.
package com.facebook.react.bridge;

/**
 * The first resolve or reject settles it: it is kept and handed on to the host's resolve function
 * (with the value) or reject function (with the code and message). Later calls are dropped, as a
 * JavaScript promise settles once.
 */
public class PromiseImpl implements Promise {
    private final Callback resolve;
    private final Callback reject;
    private boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public void resolve(Object value) {
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            resolved = true;
            this.value = value;
        }
        if (resolve != null) {
            resolve.invoke(value);
        }
    }

    @Override
    public void reject(String code, String message) {
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.code = code;
            this.message = message;
        }
        if (reject != null) {
            reject.invoke(code, message);
        }
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    /** The value it was resolved with. */
    public synchronized Object getValue() {
        return value;
    }

    /** The code it was rejected with. */
    public synchronized String getCode() {
        return code;
    }

    /** The message it was rejected with. */
    public synchronized String getMessage() {
        return message;
    }
}
