/*
 * Contract that InjectableBase.injectMembers calls once to inject the service.
 */
package com.calvinor.android.features.base;

public interface ServiceInjector {
    void inject(InitMobileConfigurationService service);
}
