/*
 * Tab actions: Init sets a url; Refresh may retry a failed cookie fetch.
 */
package com.calvinor.android.features.webtab.api

sealed class InitAction : WebTabEntryPoint {

    data class Init(val url: String) : InitAction()
    object Refresh : InitAction()
}
