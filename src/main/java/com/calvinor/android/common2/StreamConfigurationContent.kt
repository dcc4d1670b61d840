/*
 * Links a content id to a stream configuration id, with an optional position. equals, hashCode and
 * toString all use these three fields. So two instances with the same ids and positions, both
 * positions null included, compare equal and hash alike. A null position adds 0 to the hash.
 */
package com.calvinor.android.common2

class StreamConfigurationContent(
    val streamConfigurationId: String,
    val contentId: String,
    val position: Int?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamConfigurationContent) return false

        if (streamConfigurationId != other.streamConfigurationId) return false
        if (contentId != other.contentId) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = streamConfigurationId.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamConfigurationContent(" +
            "streamConfigurationId=$streamConfigurationId, " +
            "contentId=$contentId, " +
            "position=$position" +
            ")"
    }
}
