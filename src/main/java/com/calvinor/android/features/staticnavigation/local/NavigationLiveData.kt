/*
 * Exposes the stored navigation as LiveData and listens for preference changes only while it has
 * active observers.
 */
package com.calvinor.android.features.staticnavigation.local

import androidx.lifecycle.LiveData
import com.calvinor.android.features.staticnavigation.model.NavigationItem

internal class NavigationLiveData(private val preferences: NavigationPreferences) :
    LiveData<NavigationItem?>() {

    private val listener: (NavigationItem?) -> Unit = { navigation ->
        value = navigation
    }

    override fun onActive() {
        super.onActive()
        preferences.addListener(listener)
        // Loading after registering means a change that lands between the two steps is still
        // delivered, and every activation pushes a fresh value.
        value = preferences.load()
    }

    override fun onInactive() {
        preferences.removeListener(listener)
        super.onInactive()
    }
}
