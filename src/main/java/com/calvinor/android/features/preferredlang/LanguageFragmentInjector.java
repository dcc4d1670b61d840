package com.calvinor.android.features.preferredlang;

/**
 * PreferredLanguageHiltFragment casts g() to this type before injecting.
 */
public interface LanguageFragmentInjector {


    void injectFragment(PreferredLanguageSettingsFragment fragment);


}
