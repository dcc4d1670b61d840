/*
 * Gives a job-intent service a lazily built Hilt component and one-time field injection. The
 * component manager is created on first use under a lock, and onCreate injects the service before
 * the superclass starts, so the injected fields are set before any later lifecycle work.
 */
package com.calvinor.android.features.appindexing;

public abstract class AppIndexingComponentBase extends androidx.core.app.JobIntentService implements dagger.hilt.internal.GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    AppIndexingComponentBase() {
    }

    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside stops two racing threads from each creating one.
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ServiceComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
    }

    protected void injectOnce() {
        // The flag makes repeated calls no-ops, so the fields are filled once per service
        // instance.
        if ( !injected ) {
            injected = true;
            ( ( AppIndexingInjector ) generatedComponent() ).inject(( AppIndexingService ) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so dependencies are in place for the rest of the
        // service's start-up.
        injectOnce();
        super.onCreate();
    }

}
