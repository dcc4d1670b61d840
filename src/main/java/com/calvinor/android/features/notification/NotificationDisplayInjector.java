package com.calvinor.android.features.notification;

/**
 * An interface used by dagger to inject dependencies to a {@link NotificationDisplayService}.
 */
public interface NotificationDisplayInjector {

    /**
     * Called by the component to fill the display service's fields.
     */
    void inject(NotificationDisplayService service);

}
