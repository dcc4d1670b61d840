package com.calvinor.android.content;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class BaseFirebasePushService extends FirebaseMessagingService implements h.a.c.b {
  private final Object lock = new Object();
  private boolean injected = false;
  private volatile h.a.b.c.d.h_2 componentHolder;

  BaseFirebasePushService() {}

  @Override
  public final Object g() {
    return getComponentHolder().g();
  }

  @Override
  public void onCreate() {
    // Fields are injected before the service's own onCreate runs, so they are ready when it
    // starts.
    injectOnce();
    super.onCreate();
  }

  public final h.a.b.c.d.h_2 getComponentHolder() {
    // Double-checked creation; the holder is volatile so other threads see it fully built.
    if (componentHolder == null) {
      synchronized (lock) {
        if (componentHolder == null) {
          componentHolder = createComponentHolder();
        }
      }
    }
    return componentHolder;
  }

  protected h.a.b.c.d.h_2 createComponentHolder() {
    return new h.a.b.c.d.h_2(this);
  }

  protected void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so a failed injection is not tried again. It is only
      // meant to be called from onCreate, on the main thread.
      injected = true;
      final FirebasePushServiceInjector injector = (FirebasePushServiceInjector) g();
      h.a.c.d_2.a(this);
      injector.injectService((FirebasePushService) this);
    }
  }
}
