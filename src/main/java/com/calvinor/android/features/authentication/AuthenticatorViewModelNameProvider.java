/*
 * Provider whose get and static getViewModelName both return the name from
 * AuthenticatorViewModelName, after Dagger's not-null check on the provided value.
 */
package com.calvinor.android.features.authentication;

public final class AuthenticatorViewModelNameProvider implements javax.inject.Provider<String> {
    @Override
    public String get() {
        return getViewModelName();
    }

    public static String getViewModelName() {
        String name = AuthenticatorViewModelName.getName();
        dagger.internal.Preconditions.checkNotNullFromProvides(name);
        return name;
    }
}
