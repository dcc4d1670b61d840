/*
 * Fills a table, indexed by ApiCustomer.Feature ordinal, that gives each of nine feature constants
 * a case number from 1 to 9 when the class is first initialized.
 */
package com.calvinor.android.features.authentication.account;

import com.calvinor.android.http.model.ApiCustomer;

/**
 * Ordinal switch mapping for the {@link ApiCustomer.Feature} enum.
 */
public final class CustomerFeatureSwitchMappings {
    /**
     * An entry stays 0 for any Feature constant not assigned below.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ApiCustomer.Feature.values().length];

    static {
        $EnumSwitchMapping$0[ApiCustomer.Feature.CLOUD_SEARCH.ordinal()] = 1;
        $EnumSwitchMapping$0[ApiCustomer.Feature.COMMUNITY.ordinal()] = 2;
        // These numbers belong to this table only: PENDO_ANALYTICS is 3 here but 5 in
        // FeatureSwitchMappings.
        $EnumSwitchMapping$0[ApiCustomer.Feature.PENDO_ANALYTICS.ordinal()] = 3;
        $EnumSwitchMapping$0[ApiCustomer.Feature.NATIVE_SEARCH.ordinal()] = 4;
        $EnumSwitchMapping$0[ApiCustomer.Feature.NAVIGATION.ordinal()] = 5;
        $EnumSwitchMapping$0[ApiCustomer.Feature.SOCIAL_ADVOCACY.ordinal()] = 6;
        $EnumSwitchMapping$0[ApiCustomer.Feature.TAGZ.ordinal()] = 7;
        $EnumSwitchMapping$0[ApiCustomer.Feature.USER_DIRECTORY_V2.ordinal()] = 8;
        $EnumSwitchMapping$0[ApiCustomer.Feature.END_USER_TRANSLATION.ordinal()] = 9;
    }
}
