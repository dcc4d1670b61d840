/*
 * Sign-in operations keyed by a provider name: one returns a SignInStatus, the other takes a code
 * and returns an AuthorizeResult.
 */
package com.calvinor.android.features.socialadvocacy.signin.interactor;

import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeResult;
import com.calvinor.android.features.socialadvocacy.signin.model.SignInStatus;

public interface SignInRepositoryFactory {
    SignInStatus createAuthSession(String provider);

    AuthorizeResult createCredentialsSession(String provider, String code);
}
