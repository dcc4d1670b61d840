package com.calvinor.android.features.community.post

/**
 * Represents a vote direction to set on a post.
 * @property value numeric value of the vote (1 or -1).
 */
enum class VoteDirection(val value: Int, val wireName: String) {
    UP(1, "up"),
    DOWN(-1, "down");

    companion object {
        fun VoteDirection.wireName() = wireName

        @JvmStatic
        fun fromWireName(name: String?): VoteDirection? = name?.let {
            // Throws NoSuchElementException for a non-null name that matches no entry; only a null
            // name gives null.
            VoteDirection.values().first {
                it.wireName() == name
            }
        }
    }
}
