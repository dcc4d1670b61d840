/*
 * Base receiver that injects its LocaleChangedReceiver subclass from the Hilt broadcast-receiver
 * component on the first broadcast, then logs the intent through LoggingBroadcastReceiver.
 */
package com.calvinor.android.content;

import android.content.Context;
import android.content.Intent;

public abstract class BaseLocaleChangedReceiver extends LoggingBroadcastReceiver {

  private final Object lock = new Object();

  private volatile boolean injected = false;

  BaseLocaleChangedReceiver(final String tag) {
    super(tag);
  }

  /**
   * The volatile flag is checked outside and again inside the lock and set only after
   * injectReceiver succeeds, so each instance injects once and a throwing injection is tried
   * again.
   */
  protected void injectOnce(final Context context) {
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          final LocaleChangedReceiverInjector injector =
              (LocaleChangedReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context);
          dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
          injector.injectReceiver((LocaleChangedReceiver) this);
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    injectOnce(context);
    super.onReceive(context, intent);
  }
}
