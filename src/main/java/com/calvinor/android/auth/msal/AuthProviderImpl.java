/*
 * Member-less AuthProvider implementation that AuthModule hands out as the auth provider.
 */
package com.calvinor.android.auth.msal;

import com.calvinor.android.modules.auth.domain.AuthProvider;

public final class AuthProviderImpl implements AuthProvider {
}
