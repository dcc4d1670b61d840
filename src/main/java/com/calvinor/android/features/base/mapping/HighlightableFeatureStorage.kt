/*
 * Keeps one highlight state per feature in app preferences, stored as an integer under a key built
 * from the feature's route, and tells listeners when one changes. setHighlight and clear write the
 * values; getHighlight decodes them back, treating an absent key as UnknownHighlighted. Listeners
 * are held in a synchronized observable, and a single preference-change listener is registered
 * with the preferences when the first listener is added and unregistered when the last is removed.
 * That listener turns the changed key back into a FeatureType before notifying.
 */
package com.calvinor.android.features.base.mapping

import android.content.SharedPreferences
import android.database.Observable
import androidx.core.content.edit
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.content.AppPreferences.PreferenceKeys
import com.calvinor.android.features.base.configuration.HighlightStore
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState

/** [Observable] of listeners notified with a [FeatureType]. */
private class FeatureObservable : Observable<(FeatureType) -> Unit>() {
    /** True if there are observers registered. */
    fun hasObservers(): Boolean {
        // The lock is on the observable's own list, the same lock Observable takes when
        // registering and unregistering, so the emptiness check never sees a half-made change.
        return synchronized(mObservers) {
            !mObservers.isEmpty()
        }
    }

    /** Notify the underlying observers with [feature] as the event arg. */
    fun notifyObservers(feature: FeatureType) {
        synchronized(mObservers) {
            // Observers are notified in reverse registration order.
            for (i in mObservers.indices.reversed()) {
                // Listeners run while the lock is held, on whichever thread delivered the
                // preference change.
                mObservers[i](feature)
            }
        }
    }
}

/**
 * Highlighter storage using the preference style.
 */
class HighlightableFeatureStorage constructor(private val preferences: AppPreferences) : HighlightStore {

    /**
     * Starts empty, so nothing is registered with the preferences until the first
     * addHighlightListener.
     */
    private val observers = FeatureObservable()

    /**
     * Held in a field so the very same instance is passed to register and to unregister.
     */
    private val preferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // Each feature's key is rebuilt and compared in turn; a null key matches no feature.
            val feature = FeatureType.values()
                .find { key == PreferenceKeys.highlightFeatureKey(it.route) }

            // Changes of other preferences match no feature
            if (feature != null) {
                observers.notifyObservers(feature)
            }
        }
    }

    override fun clear() {
        // Every feature is reset to UnknownHighlighted in one edit, rather than having its key
        // removed.
        preferences.edit {
            for (feature in FeatureType.values()) {
                putInt(PreferenceKeys.highlightFeatureKey(feature.route), HighlightState.UnknownHighlighted.value)
            }
        }
    }

    override fun setHighlight(feature: FeatureType, state: HighlightState) {
        val preferenceKey = PreferenceKeys.highlightFeatureKey(feature.route)
        preferences.edit { putInt(preferenceKey, state.value) }
    }

    override fun getHighlight(feature: FeatureType): HighlightState {
        val preferenceKey = PreferenceKeys.highlightFeatureKey(feature.route)
        // A feature never written reads as UnknownHighlighted.
        val preferenceValue = preferences.getInt(preferenceKey, HighlightState.UnknownHighlighted.value)
        // A stored integer matching no known state throws IllegalArgumentException.
        val state = when(preferenceValue) {
            HighlightState.UnknownHighlighted.value -> HighlightState.UnknownHighlighted
            HighlightState.Highlighted.value -> HighlightState.Highlighted
            HighlightState.NotHighlighted.value -> HighlightState.NotHighlighted
            else -> throw IllegalArgumentException("Unknown HighlightableFeatureState value = $preferenceValue")
        }
        return state
    }

    override fun removeHighlightListener(listener: (FeatureType) -> Unit) {
        // Locking this keeps the removal and the empty check atomic with addHighlightListener, so
        // the preference listener is never dropped while a listener is still being added.
        synchronized(this) {
            observers.unregisterObserver(listener)
            if (!observers.hasObservers()) {
                preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
            }
        }
    }

    override fun addHighlightListener(listener: (FeatureType) -> Unit) {
        synchronized(this) {
            // Checked before registering, since afterwards the observable is never empty.
            // Observable throws IllegalStateException for a listener added twice or removed
            // without being added, so callers must pass the same lambda instance to both methods.
            val needToRegisterInPreferences = !observers.hasObservers()
            observers.registerObserver(listener)
            if (needToRegisterInPreferences) {
                preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
            }
        }
    }
}
