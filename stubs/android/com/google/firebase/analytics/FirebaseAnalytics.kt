// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): the analytics service can't be had here; keeps the logged events and the current screen in memory.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    var currentScreen: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
