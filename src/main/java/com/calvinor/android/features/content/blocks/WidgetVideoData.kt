/*
 * Value holder for one video of a video widget, with hand-written equality, hashing and text form
 * that all cover the same five fields.
 */
package com.calvinor.android.features.content.blocks

class WidgetVideoData(
    val url: String,
    val title: String?,
    val description: String?,
    val thumbnail: String?,
    val lang: String
) {
    /**
     * Compares all five fields with ==, so a null title, description or thumbnail matches only
     * another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WidgetVideoData) {
            return false
        }

        val that = other as WidgetVideoData?

        return url == that!!.url &&
            title == that.title &&
            description == that.description &&
            thumbnail == that.thumbnail &&
            lang == that.lang
    }

    /**
     * Uses the usual 31-multiplier hash, and null optional fields add 0, so objects that equals
     * treats as equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + lang.hashCode()
        return result
    }

    override fun toString(): String {
        return "WidgetVideoData(" +
            "url=$url" +
            ", title=$title" +
            ", description=$description" +
            ", thumbnail=$thumbnail" +
            ", lang=$lang" +
            ')'
    }
}
