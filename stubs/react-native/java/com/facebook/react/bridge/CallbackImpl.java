// Stand-in for the callback that React Native hands a native module for a JavaScript function
// (React Native is not served here): the host's side of Callback.
package com.facebook.react.bridge;

import java.util.Arrays;

/**
 * Keeps the arguments of its one invocation and hands them on to the host's function. A JavaScript
 * callback may be invoked once: a second invocation throws, whatever became of the first.
 */
public class CallbackImpl implements Callback {
    private final Callback function;
    private Object[] arguments;

    public CallbackImpl(Callback function) {
        this.function = function;
    }

    @Override
    public void invoke(Object... args) {
        synchronized (this) {
            if (arguments != null) {
                throw new IllegalStateException("A callback may be invoked only once; it was invoked with "
                        + Arrays.toString(arguments));
            }
            arguments = args == null ? new Object[] {null} : args.clone();
        }
        if (function != null) {
            function.invoke(args);
        }
    }

    public synchronized boolean isInvoked() {
        return arguments != null;
    }

    /**
     * The arguments of the invocation, or null before it.
     */
    public synchronized Object[] getArguments() {
        return arguments == null ? null : arguments.clone();
    }
}
