/*
 * Declares the single call that fills a FirebasePushService's dependencies.
 */
package com.calvinor.android.content;

public interface FirebasePushServiceInjector {
  void injectService(FirebasePushService instance);
}
