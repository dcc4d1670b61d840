package com.calvinor.android.features.workflow.ui.main;

import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;
import com.calvinor.android.util.LanguageProvider;

public final class WorkflowMainActivityMembersInjector {
    public static void injectUtil(WorkflowMainActivity activity, LanguageProvider languageProvider) {
        activity.languageProvider = languageProvider;
    }

    /**
     * The MobileConfigurationRepository argument is stored in the field named
     * mobileConfigurationUseCase.
     */
    public static void injectFeature(WorkflowMainActivity activity, MobileConfigurationRepository mobileConfigurationUseCase) {
        activity.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }
}
