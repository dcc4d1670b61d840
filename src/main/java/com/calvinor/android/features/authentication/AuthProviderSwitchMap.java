/*
 * Builds a table, indexed by LoginMethod ordinal, that gives EMAIL, GOOGLE, MICROSOFT and SAML the
 * case numbers 1 to 4 for switches over that enum.
 */
package com.calvinor.android.features.authentication;

import com.calvinor.android.features.authentication.model.LoginMethod;

/**
 * Ordinal switch mapping for the {@link LoginMethod} enum.
 */
public final class AuthProviderSwitchMap {
    /**
     * Sized by values().length, so any constant not set below keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LoginMethod.values().length];

    static {
        $EnumSwitchMapping$0[LoginMethod.EMAIL.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginMethod.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[LoginMethod.MICROSOFT.ordinal()] = 3;
        $EnumSwitchMapping$0[LoginMethod.SAML.ordinal()] = 4;
    }
}
