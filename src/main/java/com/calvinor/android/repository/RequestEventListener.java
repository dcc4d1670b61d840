package com.calvinor.android.repository;

import com.calvinor.android.usecase.LoadState;

/**
 * Listens to the loading of the contents that the app needs.
 */
public interface RequestEventListener {
  /**
   * Listen to request event changes
   * @param event the request event state, as well as associated parameters
   */
	void onRequestEvent(LoadState event);
}
