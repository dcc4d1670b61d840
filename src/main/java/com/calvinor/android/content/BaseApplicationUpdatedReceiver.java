/*
 * Base receiver that fills its ApplicationUpdatedReceiver subclass's dependencies from the Hilt
 * broadcast-receiver component on the first broadcast, then passes the intent to
 * LoggingBroadcastReceiver for logging.
 */
package com.calvinor.android.content;

import android.content.Context;
import android.content.Intent;

public abstract class BaseApplicationUpdatedReceiver extends LoggingBroadcastReceiver {

  private final Object lock = new Object();

  private volatile boolean injected = false;

  BaseApplicationUpdatedReceiver(final String tag) {
    super(tag);
  }

  /**
   * Uses double-checked locking: the volatile flag lets later broadcasts skip the lock, and it is
   * set only after injectReceiver returns, so a throwing injection is tried again on the next
   * broadcast.
   */
  protected void injectOnce(final Context context) {
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          final ApplicationUpdatedReceiverInjector injector =
              (ApplicationUpdatedReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context);
          dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
          injector.injectReceiver((ApplicationUpdatedReceiver) this);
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
