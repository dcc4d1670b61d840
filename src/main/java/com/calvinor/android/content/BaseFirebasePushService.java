/*
 * Base Firebase messaging service that lazily builds a Hilt ServiceComponentManager and uses its
 * component to inject the FirebasePushService subclass in onCreate, before the superclass's
 * onCreate runs.
 */
package com.calvinor.android.content;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class BaseFirebasePushService extends FirebaseMessagingService implements dagger.hilt.internal.GeneratedComponentManager {
  private final Object lock = new Object();
  private boolean injected = false;
  private volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentHolder;

  BaseFirebasePushService() {}

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectOnce();
    super.onCreate();
  }

  public final dagger.hilt.android.internal.managers.ServiceComponentManager getComponentHolder() {
    // Checks the volatile field outside and again inside the lock, so only one holder is created
    // even when threads race.
    if (componentHolder == null) {
      synchronized (lock) {
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }

  protected dagger.hilt.android.internal.managers.ServiceComponentManager createComponentHolder() {
    return new dagger.hilt.android.internal.managers.ServiceComponentManager(this);
  }

  protected void injectOnce() {
    // The flag is set before injection and without the lock, so a failed injectService call is not
    // retried.
    if (!injected) {
      injected = true;
      final FirebasePushServiceInjector injector = (FirebasePushServiceInjector) generatedComponent();
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.injectService((FirebasePushService) this);
    }
  }
}
