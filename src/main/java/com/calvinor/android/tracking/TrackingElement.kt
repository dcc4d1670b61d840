/*
 * Holds a tracked element's id and its optional type, title, url and tags, with value equality
 * over all five fields.
 */
package com.calvinor.android.tracking

/**
 * Model holding an element's tracking information
 */
class TrackingElement(
    val id: String,
    val type: String? = null,
    val title: String? = null,
    val url: String? = null,
    val tags: List<String>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingElement) return false

        // Tags compare as lists, so the same tags in a different order make two elements unequal.
        return id == other.id &&
                type == other.type &&
                title == other.title &&
                url == other.url &&
                tags == other.tags
    }

    override fun hashCode(): Int {
        // Combines the fields in declaration order with a multiplier of 31, a null field adding 0,
        // so equal elements always hash equally.
        var result = id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrackingElement(id=$id, " +
                "type=$type, " +
                "title=$title, " +
                "url=$url, " +
                "tags=$tags)"
    }
}
