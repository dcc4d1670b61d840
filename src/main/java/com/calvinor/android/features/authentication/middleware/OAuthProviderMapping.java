/*
 * Maps LoginMethod ordinals to switch case numbers, with GOOGLE as 1 and MICROSOFT as 2. SAML and
 * EMAIL are not set, so they keep the default 0.
 */
package com.calvinor.android.features.authentication.middleware;

import com.calvinor.android.features.authentication.model.LoginMethod;

// Ordinal lookup table for switches over LoginMethod.
public final class OAuthProviderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[LoginMethod.values().length];

    static {
        $EnumSwitchMapping$0[LoginMethod.GOOGLE.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginMethod.MICROSOFT.ordinal()] = 2;
    }
}
