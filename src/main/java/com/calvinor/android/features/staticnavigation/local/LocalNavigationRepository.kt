/*
 * Keeps navigation state on top of NavigationPreferences: saving and clearing go straight to the
 * preferences, and readers observe them through a NavigationLiveData.
 */
package com.calvinor.android.features.staticnavigation.local

import androidx.lifecycle.LiveData
import com.calvinor.android.features.staticnavigation.domain.NavigationState
import com.calvinor.android.features.staticnavigation.model.NavigationItem

internal class LocalNavigationRepository(private var preferences: NavigationPreferences) :
    NavigationState {

    /**
     * Each call returns a new LiveData instance over the same shared preferences.
     */
    override fun getStateLiveData(): LiveData<NavigationItem?> = NavigationLiveData(preferences)

    override fun setState(root: NavigationItem) {
        preferences.save(root)
    }

    override fun clear() {
        preferences.clear()
    }
}
