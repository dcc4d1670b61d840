package com.calvinor.android.auth.msal;

import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;

/**
 * The authenticator used when no device management (Intune) is set up: it holds no account, and a
 * token acquisition completes at once with nothing to enrol.
 */
public final class NoOpAuthenticator implements Authenticator {

    @Override
    public void acquireToken(IPublicClientApplication application, IAuthenticationResult result, AuthCallback authCallback) {
        authCallback.onComplete();
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public void selectAccount(String account) {
    }

    @Override
    public void setListener(UserStatusCallback userStatusCallback) {
    }
}
