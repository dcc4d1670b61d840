package com.calvinor.android.config;

/**
 * Module of the feature flags; the application component only creates it.
 */
public final class FeatureFlagModule {
}
