/*
 * Action carrying the user search text, where a null query is allowed.
 */
package com.calvinor.android.features.community.savepost.action

data class UpdateQueryAction(
    val userQuery: String?
) : SavePostDependencies
