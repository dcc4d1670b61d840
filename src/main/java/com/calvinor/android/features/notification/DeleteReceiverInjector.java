package com.calvinor.android.features.notification;

/**
 * An interface used by dagger to inject dependencies to a {@link DeleteNotificationReceiver}
 */
public interface DeleteReceiverInjector {
    /**
     * Implemented by the injection component; the delete receiver casts its context lookup to this
     * type.
     */
    void inject(DeleteNotificationReceiver deleteNotificationReceiver);
}
