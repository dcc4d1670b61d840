/*
 * Contract that turns two string keys into a ConfigurationResult.
 */
package com.calvinor.android.features.base.configuration;

public interface ProviderResolver {
    ConfigurationResult resolveProvider(String firstKey, String secondKey);
}
