/*
 * Member-less contract; AuthModule binds it to a new AuthProviderImpl.
 */
package com.calvinor.android.modules.auth.domain;

public interface AuthProvider {
}
