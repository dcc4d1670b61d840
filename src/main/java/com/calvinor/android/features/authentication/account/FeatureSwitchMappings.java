/*
 * Holds four lookup tables, each indexed by an enum constant's ordinal and holding a case number
 * starting at 1, all filled once in the static block when the class initializes. Two tables cover
 * the provider enums, the http LoginProvider and the stored AuthProviderType. The other two cover
 * the feature enums, ApiCustomer.Feature and SocialNetworkFeature. A switch reads
 * table[constant.ordinal()] and branches on the number, and 0 means the constant has no listed
 * case.
 */
package com.calvinor.android.features.authentication.account;

import com.calvinor.android.features.authentication.data.model.AuthProviderType;
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature;
import com.calvinor.android.http.model.ApiCustomer.Feature;
import com.calvinor.android.http.model.LoginProvider;

/**
 * Ordinal switch mappings for the {@link LoginProvider}, {@link AuthProviderType}, {@link Feature} and
 * {@link SocialNetworkFeature} enums.
 */
public final class FeatureSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[LoginProvider.values().length];
    /**
     * These final fields get their arrays inside the static block rather than here, and each array
     * is sized by its own enum's values().
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Ordinals are read at initialization, so reordering the LoginProvider constants still
        // keeps each name tied to its number.
        $EnumSwitchMapping$0[LoginProvider.GOOGLE.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginProvider.MICROSOFT.ordinal()] = 2;
        $EnumSwitchMapping$0[LoginProvider.EXTERNAL.ordinal()] = 3;
        // Provider tables give GOOGLE 1, MICROSOFT 2, EXTERNAL 3 for both the http LoginProvider
        // and the stored AuthProviderType.
        $EnumSwitchMapping$1 = new int[AuthProviderType.values().length];
        $EnumSwitchMapping$1[AuthProviderType.GOOGLE.ordinal()] = 1;
        $EnumSwitchMapping$1[AuthProviderType.MICROSOFT.ordinal()] = 2;
        $EnumSwitchMapping$1[AuthProviderType.EXTERNAL.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[Feature.values().length];
        // Feature and SocialNetworkFeature use the same name-to-number order, so CLOUD_SEARCH is 1
        // and END_USER_TRANSLATION is 9 in both tables.
        $EnumSwitchMapping$2[Feature.CLOUD_SEARCH.ordinal()] = 1;
        $EnumSwitchMapping$2[Feature.COMMUNITY.ordinal()] = 2;
        $EnumSwitchMapping$2[Feature.NATIVE_SEARCH.ordinal()] = 3;
        $EnumSwitchMapping$2[Feature.NAVIGATION.ordinal()] = 4;
        $EnumSwitchMapping$2[Feature.PENDO_ANALYTICS.ordinal()] = 5;
        $EnumSwitchMapping$2[Feature.SOCIAL_ADVOCACY.ordinal()] = 6;
        $EnumSwitchMapping$2[Feature.TAGZ.ordinal()] = 7;
        $EnumSwitchMapping$2[Feature.USER_DIRECTORY_V2.ordinal()] = 8;
        $EnumSwitchMapping$2[Feature.END_USER_TRANSLATION.ordinal()] = 9;
        $EnumSwitchMapping$3 = new int[SocialNetworkFeature.values().length];
        $EnumSwitchMapping$3[SocialNetworkFeature.CLOUD_SEARCH.ordinal()] = 1;
        $EnumSwitchMapping$3[SocialNetworkFeature.COMMUNITY.ordinal()] = 2;
        $EnumSwitchMapping$3[SocialNetworkFeature.NATIVE_SEARCH.ordinal()] = 3;
        $EnumSwitchMapping$3[SocialNetworkFeature.NAVIGATION.ordinal()] = 4;
        $EnumSwitchMapping$3[SocialNetworkFeature.PENDO_ANALYTICS.ordinal()] = 5;
        $EnumSwitchMapping$3[SocialNetworkFeature.SOCIAL_ADVOCACY.ordinal()] = 6;
        $EnumSwitchMapping$3[SocialNetworkFeature.TAGZ.ordinal()] = 7;
        $EnumSwitchMapping$3[SocialNetworkFeature.USER_DIRECTORY_V2.ordinal()] = 8;
        $EnumSwitchMapping$3[SocialNetworkFeature.END_USER_TRANSLATION.ordinal()] = 9;
    }
}
