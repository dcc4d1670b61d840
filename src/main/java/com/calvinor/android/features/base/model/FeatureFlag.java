/*
 * Plain list of named feature flags, with no fields or behavior attached.
 */
package com.calvinor.android.features.base.model;

public enum FeatureFlag {
    CLOUD_SEARCH,
    COMMUNITY,
    NATIVE_SEARCH,
    NAVIGATION,
    SOCIAL_ADVOCACY,
    PENDO_ANALYTICS,
    TAGZ,
    USER_DIRECTORY_V2,
    END_USER_TRANSLATION;

}
