package com.calvinor.android.features.content.widget

import com.calvinor.android.features.base.model.User

/**
 * Utility data class to bundle the display parameters of the content author.
 *
 * @property isAuthorEnabled Boolean indicating if the author section is enabled or not.
 * @property user The author of the content or null if it should not be displayed.
 *
 */
data class ContentDetailsAuthorData(
    val isAuthorEnabled: Boolean,
    val user: User?
) {
    /**
     * The author is shown only when it is enabled and a user is present; a user with the flag off
     * still counts as hidden.
     */
    fun canShowAuthor() = isAuthorEnabled && user != null
}
