/*
 * Maps every LoginMethod ordinal to a switch case number: EMAIL 1, GOOGLE 2, MICROSOFT 3, SAML 4.
 * This order differs from the enum's declaration order.
 */
package com.calvinor.android.features.authentication.reducers;

import com.calvinor.android.features.authentication.model.LoginMethod;

// Ordinal lookup table for switches over LoginMethod.
public final class SignInMethodMapping {
    /**
     * Sized from values().length, so indexing by any constant's ordinal stays in bounds.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LoginMethod.values().length];

    static {
        $EnumSwitchMapping$0[LoginMethod.EMAIL.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginMethod.GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[LoginMethod.MICROSOFT.ordinal()] = 3;
        $EnumSwitchMapping$0[LoginMethod.SAML.ordinal()] = 4;
    }
}
