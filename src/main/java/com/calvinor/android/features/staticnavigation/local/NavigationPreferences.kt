/*
 * Stores the navigation tree as one JSON string under a single SharedPreferences key and notifies
 * in-process listeners when that key changes. Saving converts the item to a DbStaticNavigationNode
 * and serializes it, and loading reverses both steps. The SharedPreferences change listener is
 * registered only while at least one listener is added. On each change it loads once and passes
 * the result to a snapshot of the listeners.
 */
package com.calvinor.android.features.staticnavigation.local

import android.content.SharedPreferences
import com.calvinor.android.base.PreferenceUtils
import com.calvinor.android.features.staticnavigation.data.model.DbStaticNavigationNode
import com.calvinor.android.features.staticnavigation.local.mapper.toDbStaticNavigationNode
import com.calvinor.android.features.staticnavigation.local.mapper.toNavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationItem

class NavigationPreferences(private val sharedPreferences: SharedPreferences) {

    /**
     * Guarded by the instance lock.
     */
    private var listeners: MutableList<(NavigationItem?) -> Unit> = ArrayList()

    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PREFERENCE_KEY) {
            val navigation = load()

            // The list is copied under the lock and the listeners are called outside it, so a
            // callback may add or remove listeners without disturbing the iteration.
            synchronized(this@NavigationPreferences) { listeners.toList() }.forEach { listener ->
                listener(navigation)
            }
        }
    }

    init {
        synchronized(this) {
            // Runs PreferenceUtils.migrate with version 1 and the two no-op callbacks before any
            // other use of the instance.
            PreferenceUtils.migrate(sharedPreferences, 1, ignoreEditor, ignoreEditorChange)
        }
    }

    fun clear() {
        // The outer apply is Kotlin's scope function on the editor. The inner apply() is
        // Editor.apply, which writes asynchronously, and here it is called under the instance
        // lock.
        sharedPreferences.edit().remove(PREFERENCE_KEY).apply {
            synchronized(this@NavigationPreferences) {
                apply()
            }
        }
    }

    fun load(): NavigationItem? = synchronized(this) {
        // A missing key gives null, and nothing is deserialized.
        val serialized = sharedPreferences.getString(PREFERENCE_KEY, null) ?: return null

        // Gives null if the stored JSON is the literal null; a malformed string makes the
        // deserializer throw.
        return serialized.staticNavigationDbDeserialize(DbStaticNavigationNode::class.java)?.let { node ->
            node.toNavigationItem()
        }
    }

    fun save(navigation: NavigationItem) {
        sharedPreferences.edit().putString(
            PREFERENCE_KEY,
            navigation.toDbStaticNavigationNode().serialize(DbStaticNavigationNode::class.java)
        ).apply {
            synchronized(this@NavigationPreferences) {
                apply()
            }
        }
    }

    fun addListener(listener: (NavigationItem?) -> Unit) {
        synchronized(this) {
            // Adding the same listener twice has no effect, and only the first listener registers
            // the SharedPreferences listener.
            if (listener !in listeners) {
                val empty = listeners.isEmpty()
                listeners.add(listener)
                if (empty) {
                    sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener)
                }
            }
        }
    }

    fun removeListener(listener: (NavigationItem?) -> Unit) {
        synchronized(this) {
            listeners.remove(listener)
            // Unregisters once the last listener is removed, and also when an unknown listener is
            // removed from an already empty list.
            if (listeners.isEmpty()) {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
            }
        }
    }

    companion object {
        private const val PREFERENCE_KEY = "prefs:navigation"

        // No-op callbacks handed to the preferences version migration.
        private val ignoreEditor: (SharedPreferences.Editor) -> Unit = { }
        private val ignoreEditorChange: (SharedPreferences.Editor, Int, Int) -> Unit = { _, _, _ -> }
    }
}
