/*
 * Defers PerfectLib.prepareOauth2AccessToken until perform is called, passing the flag captured at
 * creation.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class AuthorizationRetryAction implements IoJsonAction {
    /**
     * Fixed per instance, so every perform call passes the same value.
     */
    private final boolean forceRefresh;

    private AuthorizationRetryAction(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public static IoJsonAction create(final boolean forceRefresh) {
        return new AuthorizationRetryAction(forceRefresh);
    }

    @Override
    public void perform() {
        PerfectLib.prepareOauth2AccessToken(forceRefresh);
    }
}
