package com.calvinor.android;

/**
 * Injector defining the entry points of LogoLoadCallback class.
 */
public interface ComponentInjector {

    /**
     * Injectes the instance of [LogoLoadCallback].
     */
    void inject(LogoLoadCallback logoLoadCallback);
}
