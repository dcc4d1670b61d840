/*
 * Static setters that write collaborators straight into an InitMobileConfigurationService's
 * package-visible fields; each call overwrites the previous value.
 */
package com.calvinor.android.features.base;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository;

public final class ServiceBinder {
    public static void setFeatureManager(InitMobileConfigurationService service,
                                         final MobileConfigurationRepository mobileConfigurationUseCase) {
        service.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }

    /**
     * Stores the SocialNetworkViewModel argument in the field ownerLocalDataSource.
     */
    public static void setSessionManager(InitMobileConfigurationService service, final SocialNetworkViewModel ownerLocalDataSource) {
        service.ownerLocalDataSource = ownerLocalDataSource;
    }
}
