package com.calvinor.android.features.helpcenter;

/**
 * Implemented by the component that HelpCenterBaseActivity casts its generated component to.
 */
public interface HelpCenterInjector {
    /**
     * Injects dependencies into the given {@link HelpCenterActivity}.
     */
    void injectActivity(HelpCenterActivity activity);
}
