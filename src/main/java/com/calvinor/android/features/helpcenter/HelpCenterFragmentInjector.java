package com.calvinor.android.features.helpcenter;

/**
 * Implemented by the component that HelpCenterBaseFragment casts its generated component to.
 */
public interface HelpCenterFragmentInjector {
    /**
     * Injects dependencies into the given {@link HelpCenterFragment}.
     */
    void injectFragment(HelpCenterFragment fragment);
}
