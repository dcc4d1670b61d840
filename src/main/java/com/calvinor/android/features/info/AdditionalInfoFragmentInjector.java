package com.calvinor.android.features.info;

/**
 * Implemented by the component that AdditionalInfoBaseFragment casts its generated component to.
 */
public interface AdditionalInfoFragmentInjector {
    /**
     * Injects dependencies into the given {@link AdditionalInfoFragment}.
     */
    void injectFragment(AdditionalInfoFragment fragment);
}
