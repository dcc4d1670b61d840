/*
 * Describes where a content list gets its items. Pick holds a fixed list of ids, and Query holds
 * optional filters, a sort order and a maxNumber cap.
 */
package com.calvinor.android.features.content.blocks

sealed class ContentSource {

    /**
     * firstContentIds is computed once at construction and holds at most 50 ids, while
     * fullContentIds keeps them all.
     */
    data class Pick(val fullContentIds: List<String>) : ContentSource() {
        /** The first 50 content ids of [fullContentIds]. */
        val firstContentIds: List<String> = fullContentIds.take(50)
    }

    /**
     * Every field is nullable and defaults to null. The container size functions cap maxNumber at
     * five, or use five when it is null.
     */
    data class Query(
        val customContentTypeIds: List<String>? = null,
        val instanceIds: List<String>? = null,
        val isAllInstancesSiblings: Boolean? = null,
        val isFeaturedOnly: Boolean? = null,
        val isOnlyFeatureFeeds: Boolean? = null,
        val maxNumber: Int? = null,
        val metadataIds: String? = null,
        val sortOrder: String? = null,
        val tagIds: List<String>? = null,
    ) : ContentSource() {
        /**
         * Spells out every field name and value in declaration order.
         */
        override fun toString() = "Query(" +
            "customContentTypeIds=$customContentTypeIds, " +
            "instanceIds=$instanceIds, " +
            "isAllInstancesSiblings=$isAllInstancesSiblings, " +
            "isFeaturedOnly=$isFeaturedOnly, " +
            "isOnlyFeatureFeeds=$isOnlyFeatureFeeds, " +
            "maxNumber=$maxNumber, " +
            "metadataIds=$metadataIds, " +
            "sortOrder=$sortOrder, " +
            "tagIds=$tagIds" +
            ")"
    }
}
