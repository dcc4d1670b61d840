package com.calvinor.android.features.community.post

/**
 * Possible states for a content
 *
 * @property followed Whether the content is followed.
 * @property notificationsEnabled Whether among followed content notifications should be enabled.
 * @property watching Whether the content is followed and watched.
 */
enum class FollowState(
        val followed: Boolean,
        val notificationsEnabled: Boolean,
                       val watching: Boolean
) {
    FOLLOWED(true, notificationsEnabled = false, watching = true),
    FOLLOWED_WITH_NOTIFICATIONS(true, notificationsEnabled = true, watching = true),
    /**
     * Despite its name this constant has followed = true; it stands for followed but not watching,
     * since fromFlags returns null when not followed.
     */
    NOT_FOLLOWED(true, notificationsEnabled = false, watching = false);

    companion object {

        /**
         * Get [FollowState] by params
         *
         * @param followed [Boolean?]
         * @param notificationsEnabled [Boolean?]
         * @param watching [Boolean?]
         *
         * @return [FollowState], or null when [followed] is not true
         */
        fun fromFlags(followed: Boolean?, notificationsEnabled: Boolean?, watching: Boolean?): FollowState? {
            // Branch order matters: the followed check must come first so any unfollowed input
            // gives null before the watching flags are looked at.
            return when {
                followed != true -> {
                    null
                }
                watching == true && notificationsEnabled == true -> {
                    FOLLOWED_WITH_NOTIFICATIONS
                }
                // A null notificationsEnabled with watching true falls through to NOT_FOLLOWED,
                // not FOLLOWED.
                watching == true && notificationsEnabled == false -> {
                    FOLLOWED
                }
                else -> {
                    NOT_FOLLOWED
                }
            }
        }
    }
}
