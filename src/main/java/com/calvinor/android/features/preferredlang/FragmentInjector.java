/*
 * Declares the single method through which the pick fragment receives its injected dependencies.
 */
package com.calvinor.android.features.preferredlang;

public interface FragmentInjector {


    void injectFragment(PreferredLanguagePickFragment fragment);


}
