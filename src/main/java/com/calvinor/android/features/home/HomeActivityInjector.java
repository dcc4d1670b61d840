package com.calvinor.android.features.home;

/**
 * Implemented by the component that HomeBaseActivity casts its generated component to.
 */
public interface HomeActivityInjector {
    /**
     * Injects dependencies into the given {@link HomeActivity}.
     */
    void injectActivity(HomeActivity activity);
}
