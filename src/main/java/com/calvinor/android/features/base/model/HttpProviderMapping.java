/*
 * Maps LoginProvider ordinals to switch case numbers: EXTERNAL 1, GOOGLE 2, MICROSOFT 3. Any other
 * constant keeps the default 0.
 */
package com.calvinor.android.features.base.model;

import com.calvinor.android.http.model.LoginProvider;

// Ordinal lookup table for switches over LoginProvider.
public final class HttpProviderMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[LoginProvider.values().length];

    static {
        $EnumSwitchMapping$0[LoginProvider.EXTERNAL.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginProvider.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[LoginProvider.MICROSOFT.ordinal()] = 3;
    }
}
