// Stand-in for React Native's ReactApplicationContext (React Native is not served here).
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The {@link ReactContext} over the application context, which a host hands to its packages.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
