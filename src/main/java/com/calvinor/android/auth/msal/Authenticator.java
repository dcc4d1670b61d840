/*
 * Authentication contract over an MSAL public client: acquire a token and report completion
 * through a callback, say whether the user is authenticated, select an account, and register a
 * status callback that declares no methods.
 */
package com.calvinor.android.auth.msal;

import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;

public interface Authenticator {

    interface AuthCallback {
        void onComplete();
    }

    interface UserStatusCallback {
    }

    void acquireToken(IPublicClientApplication application, IAuthenticationResult result, AuthCallback authCallback);

    boolean isAuthenticated();

    void selectAccount(String account);

    void setListener(UserStatusCallback userStatusCallback);
}
