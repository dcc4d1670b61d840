package com.calvinor.android.features.notification;

/**
 * An interface used by dagger to inject dependencies to a {@link PushReceptionService}.
 */
public interface PushReceptionInjector {

    /**
     * Called by the component to fill the push service's fields.
     */
    void inject(PushReceptionService service);

}
