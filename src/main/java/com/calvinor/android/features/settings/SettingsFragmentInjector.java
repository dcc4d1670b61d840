/*
 * Declares the call that BaseHiltFragment.inject makes after casting the generated component to
 * this type.
 */
package com.calvinor.android.features.settings;

public interface SettingsFragmentInjector {

    void injectSettingsFragment(SettingsFragment fragment);
}
