/*
 * Declares the single method through which an activity receives its injected dependencies.
 */
package com.calvinor.android.features.preferredlang;

public interface ActivityInjector {


    void inject(PreferredLanguageActivity activity);


}
