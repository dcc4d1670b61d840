package com.calvinor.android.repository;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.calvinor.android.usecase.LoadState;
import com.calvinor.android.usecase.LoadState.ContentType;
import com.calvinor.android.usecase.RequestEventNotifier;

import java.util.Map;

/**
 * A repository to listen to the loading of the contents we manage.
 */
public final class RequestEventDispatcher implements RequestEventListener {

	/**
	 * A cached map to associate a couple of request information to the current state.
	 */
	private final Map<Pair<ContentType, String>, LoadState> listeners = new ArrayMap<>();

	/**
	 * An event notifier to trigger event listeners on the view layer.
	 */
	private final RequestEventNotifier notifier = new RequestEventNotifier();

	@Override
	public void onRequestEvent(LoadState event) {
		// Each event is stored under (type, null) as the latest state for its type, and also under
		// (type, key) when a key exists.
		final ContentType type = event.getType();
		final String key = event.getKey();

		// The map is an ArrayMap, which is not thread-safe, so writes are guarded. Notification
		// happens outside the lock.
		synchronized (listeners) {
			listeners.put(new Pair<>(type, null), event);

			if (key != null) {
				listeners.put(new Pair<>(type, key), event);
			}
		}

		// Exactly one notify runs, chosen in this order. An event that matches none of these
		// states throws after it has already been cached.
		if (event.isInProgress()) {
			notifier.notifyInProgress(type, key);

		} else if (event.isRequested()) {
			notifier.notifyRequested(type, key);

		} else if (event.isSuccess()) {
			notifier.notifySuccess(type, key);

		} else if (event.isError()) {
			notifier.notifyError(type, key, event.getErrorMessage());

		} else {
			final String excMessage = "We can’t post this RequestEvent %s because we don’t handle its state";
			final String formattedExcMessage = String.format(excMessage, event);
			throw new IllegalArgumentException(formattedExcMessage);
		}

	}
}
