/*
 * Declares the single call that fills a LocaleChangedReceiver's dependencies.
 */
package com.calvinor.android.content;

public interface LocaleChangedReceiverInjector {
  void injectReceiver(LocaleChangedReceiver instance);
}
