/*
 * Builds three ordinal-indexed case tables in the static block: one for the http AuthProvider and
 * two identical ones for LoginMethod. Each table numbers EMAIL 1, GOOGLE 2, MICROSOFT 3 and SAML
 * 4.
 */
package com.calvinor.android.features.authentication.account;

import com.calvinor.android.features.authentication.model.LoginMethod;
import com.calvinor.android.http.model.AuthProvider;

/**
 * Ordinal switch mappings for the {@link AuthProvider} and {@link LoginMethod} enums.
 */
public final class ProviderSwitchMappings {
    /**
     * Indexed by AuthProvider ordinal, and unassigned constants read 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AuthProvider.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[AuthProvider.EMAIL.ordinal()] = 1;
        $EnumSwitchMapping$0[AuthProvider.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[AuthProvider.MICROSOFT.ordinal()] = 3;
        $EnumSwitchMapping$0[AuthProvider.SAML.ordinal()] = 4;
        // $1 and $2 are separate arrays with the same content, so editing the entries of one here
        // leaves the other unchanged.
        $EnumSwitchMapping$1 = new int[LoginMethod.values().length];
        LoginMethod email = LoginMethod.EMAIL;
        $EnumSwitchMapping$1[email.ordinal()] = 1;
        LoginMethod google = LoginMethod.GOOGLE;
        $EnumSwitchMapping$1[google.ordinal()] = 2;
        LoginMethod microsoft = LoginMethod.MICROSOFT;
        $EnumSwitchMapping$1[microsoft.ordinal()] = 3;
        LoginMethod saml = LoginMethod.SAML;
        $EnumSwitchMapping$1[saml.ordinal()] = 4;
        // Reuses the locals set while filling $1, so both LoginMethod tables index the same
        // constants' ordinals.
        $EnumSwitchMapping$2 = new int[LoginMethod.values().length];
        $EnumSwitchMapping$2[email.ordinal()] = 1;
        $EnumSwitchMapping$2[google.ordinal()] = 2;
        $EnumSwitchMapping$2[microsoft.ordinal()] = 3;
        $EnumSwitchMapping$2[saml.ordinal()] = 4;
    }
}
