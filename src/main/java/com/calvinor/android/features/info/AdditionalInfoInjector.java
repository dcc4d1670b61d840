package com.calvinor.android.features.info;

/**
 * Implemented by the component that AdditionalInfoBaseActivity casts its generated component to.
 */
public interface AdditionalInfoInjector {
    /**
     * Injects dependencies into the given {@link AdditionalInfoActivity}.
     */
    void injectActivity(AdditionalInfoActivity activity);
}
