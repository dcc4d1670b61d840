package com.calvinor.android.repository;

/**
 * Creates the request event listener.
 */
public final class ListenerFactory {

	/**
	 * Each call returns a new dispatcher with its own empty state map.
	 */
	RequestEventListener createListener() {
		return new RequestEventDispatcher();
	}
}
