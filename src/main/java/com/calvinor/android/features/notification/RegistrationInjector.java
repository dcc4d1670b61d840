package com.calvinor.android.features.notification;

/**
 * An interface used by dagger to inject dependencies to a {@link RegistrationService}.
 */
public interface RegistrationInjector {

    /**
     * Called by the component to fill the registration service's fields.
     */
    void inject(RegistrationService service);

}
