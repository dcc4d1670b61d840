/*
 * Declares the call that SettingsBaseActivity.inject makes after casting the generated component
 * to this type.
 */
package com.calvinor.android.features.settings;

public interface SettingsActivityInjector {

    void injectSettingsActivity(SettingsActivity activity);
}
