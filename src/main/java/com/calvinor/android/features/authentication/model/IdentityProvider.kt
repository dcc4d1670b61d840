/*
 * A login option: its method, optional name and URL, and state.
 */
package com.calvinor.android.features.authentication.model

data class IdentityProvider(
    val name: String?,
    val type: LoginMethod,
    val url: String?,
    val state: String
)
