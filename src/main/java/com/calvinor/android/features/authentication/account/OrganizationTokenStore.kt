/*
 * Persists an OrganizationToken as separate string entries in the given SharedPreferences and
 * rebuilds it on read. Each write uses one editor, so all fields change in a single apply. Callers
 * subscribe with addListener. The store registers its own preference listener only while at least
 * one subscriber exists. Whenever the token entry changes, it rereads the whole token and hands
 * it, or null, to every subscriber. Listener bookkeeping and reads lock on the store instance.
 */
package com.calvinor.android.features.authentication.account

import android.content.SharedPreferences
import com.calvinor.android.base.PreferenceUtils
import com.calvinor.android.features.authentication.model.OrganizationToken

class OrganizationTokenStore(sharedPreferences: SharedPreferences) {

    private companion object {
        private const val PREFERENCE_VERSION = 1

        private val noOpEditorAction = { _: SharedPreferences.Editor -> }
        private val noOpEditorIntAction = { _: SharedPreferences.Editor, _: Int, _: Int -> }
    }

    private val preferences: SharedPreferences = sharedPreferences

    private val listeners = mutableListOf<(OrganizationToken?) -> Unit>()

    /**
     * Kept in a field so the same instance is registered and unregistered. It reacts only to the
     * token key, which every setToken and clearToken call writes.
     */
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "prefs:token") {
                val token = getToken()
                listeners.forEach { listener -> listener(token) }
            }
        }

    init {
        synchronized(this) {
            // Hands the preferences to PreferenceUtils.migrate with version 1 and no-op editor
            // actions before any method can use them.
            PreferenceUtils.migrate(
                sharedPreferences,
                PREFERENCE_VERSION,
                noOpEditorAction,
                noOpEditorIntAction,
            )
        }
    }

    /**
     * Writing null with putString removes each entry. Because the token key is among them,
     * subscribers are then notified with null.
     */
    fun clearToken() {
        val editor = preferences.edit()
            .putString("prefs:cellUrl", null)
            .putString("prefs:organizationId", null)
            .putString("prefs:organizationName", null)
            .putString("prefs:refreshToken", null)
            .putString("prefs:token", null)
        synchronized(this) {
            editor.apply()
        }
    }

    /**
     * Returns null when no token is stored. Otherwise cellUrl, refreshToken and organizationId
     * must also be present, or requireNotNull throws IllegalArgumentException, while name and slug
     * may be null.
     */
    @Synchronized
    fun getToken(): OrganizationToken? =
        if (preferences.getString("prefs:token", null) == null) null else
            OrganizationToken(
                cellUrl = requireNotNull(preferences.getString("prefs:cellUrl", null)),
                refreshToken = requireNotNull(preferences.getString("prefs:refreshToken", null)),
                token = requireNotNull(preferences.getString("prefs:token", null)),
                organizationId = requireNotNull(preferences.getString("prefs:organizationId", null)),
                organizationName = preferences.getString("prefs:organizationName", null),
                organizationSlug = preferences.getString("prefs:organizationSlug", null),
            )

    @Synchronized
    fun addListener(listener: (OrganizationToken?) -> Unit) {
        // Duplicates, by equality, are ignored, and the preference listener is registered only
        // when the first subscriber arrives.
        if (listener !in listeners) {
            val isFirstListener = listeners.isEmpty()
            listeners.add(listener)
            if (isFirstListener) {
                preferences.registerOnSharedPreferenceChangeListener(
                    preferenceChangeListener,
                )
            }
        }
    }

    fun setToken(organizationToken: OrganizationToken) {
        val editor = preferences.edit()
            .putString("prefs:cellUrl", organizationToken.cellUrl)
            .putString("prefs:organizationId", organizationToken.organizationId)
            .putString("prefs:organizationName", organizationToken.organizationName)
            .putString("prefs:organizationSlug", organizationToken.organizationSlug)
            .putString("prefs:refreshToken", organizationToken.refreshToken)
            .putString("prefs:token", organizationToken.token)
        synchronized(this) {
            editor.apply()
        }
    }

    @Synchronized
    fun removeListener(listener: (OrganizationToken?) -> Unit) {
        listeners.remove(listener)
        // Once the last subscriber is gone, the preference listener is unregistered, so changes
        // stop being forwarded until addListener is called again.
        if (listeners.isEmpty()) {
            preferences.unregisterOnSharedPreferenceChangeListener(
                preferenceChangeListener,
            )
        }
    }
}
