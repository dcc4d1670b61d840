/*
 * Tells creating a post apart from editing an existing one by id.
 */
package com.calvinor.android.features.community.savepost.action

sealed class SavePostMode {
    data class Create(val canChangeCommunity: Boolean) : SavePostMode()
    data class Edit(val postId: String) : SavePostMode()
}
