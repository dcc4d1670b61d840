package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;

import com.calvinor.android.content.LoggingBroadcastReceiver;

/**
 * A base implementation of {@link LoggingBroadcastReceiver} that injects the dependencies of a
 * {@link DeleteNotificationReceiver}.
 */
abstract class DeleteReceiverBase extends LoggingBroadcastReceiver {

    /**
     * An atomic flag used for the double checked locking pattern
     */
    private volatile boolean injected = false;

    /**
     * A lock object to synchronize on when injecting
     */
    private final Object injectionLock = new Object();

    DeleteReceiverBase(final String name) {
        super(name);
    }

    /**
     * Double-checked locking: the volatile flag makes the unsynchronized first check see a
     * completed injection, and the lock keeps two concurrent broadcasts from injecting twice.
     */
    protected void inject(final Context context) {
        if (!injected) {
            synchronized (injectionLock) {
                if (!injected) {
                    DeleteReceiverInjector injector = (DeleteReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context);
                    injector.inject((DeleteNotificationReceiver) this);
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Injection must precede the parent call, because subclasses read the injected controller
        // in their own onReceive.
        inject(context);
        super.onReceive(context, intent);
    }

}
