package com.renvivel.perfectlib;

/**
 * forceRefresh is fixed at creation, and each perform passes that same flag to
 * prepareOauth2AccessToken.
 */
final class AuthorizationRetryAction implements Functions.IoJsonAction {
    private final boolean forceRefresh;

    private AuthorizationRetryAction(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public static Functions.IoJsonAction create(final boolean forceRefresh) {
        return new AuthorizationRetryAction(forceRefresh);
    }

    @Override
    public void perform() {
        PerfectLib.prepareOauth2AccessToken(forceRefresh);
    }
}
