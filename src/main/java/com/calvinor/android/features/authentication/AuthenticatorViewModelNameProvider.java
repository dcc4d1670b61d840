package com.calvinor.android.features.authentication;

public final class AuthenticatorViewModelNameProvider implements k.a.a {
    public static String getViewModelName() {
        String name = AuthenticatorViewModelName.getName();
        // Called with the name before it is returned; the name is a constant, so it is never null.
        h.b.e_2.d(name);
        return name;
    }
}
