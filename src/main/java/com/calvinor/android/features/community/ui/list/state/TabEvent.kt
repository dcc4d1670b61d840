/*
 * Lifecycle events for a load on one ScopeFilter tab: started, succeeded with Community items and
 * a nullable cursor, failed with a message, or canceled.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.post.Community

sealed class TabEvent : FilterCallback {
    /**
     * Every subclass overrides tab and type, so any event can be routed by tab and load type
     * without matching its subclass.
     */
    abstract val tab: ScopeFilter
    abstract val type: LoadType

    data class Failed(
        override val tab: ScopeFilter,
        override val type: LoadType,
        val errorMessage: String,
    ) : TabEvent() {
        /**
         * Log labels use an On prefix, so they differ from the class names.
         */
        override fun toString() = "OnFailed(tab=$tab, type=$type, errorMessage=$errorMessage)"
    }

    data class Succeeded(
        override val tab: ScopeFilter,
        override val type: LoadType,
        val result: List<Community>,
        val cursor: String?,
    ) : TabEvent() {
        override fun toString() = "OnSucceed(tab=$tab, type=$type, result=$result, cursor=$cursor)"
    }

    data class Started(
        override val tab: ScopeFilter,
        override val type: LoadType,
    ) : TabEvent() {
        override fun toString() = "OnStarted(tab=$tab, type=$type)"
    }

    data class Canceled(
        override val tab: ScopeFilter,
        override val type: LoadType,
    ) : TabEvent() {
        override fun toString() = "OnCanceled(tab=$tab, type=$type)"
    }
}
