/*
 * Declares the single call that fills an ApplicationUpdatedReceiver's dependencies.
 */
package com.calvinor.android.content;

public interface ApplicationUpdatedReceiverInjector {
  void injectReceiver(ApplicationUpdatedReceiver instance);
}
