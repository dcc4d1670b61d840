package com.calvinor.android.features.community.post

/**
 * Actions altering the community filter.
 */
sealed class FilterAction {

    /**
     * Clears all filters.
     */
    object ClearFilters : FilterAction()

    /**
     * Initializes the filter from the given query.
     */
    data class Init(val filterQuery: CommunityFilterQuery) : FilterAction()

    /**
     * Updates the keyword to be searched.
     */
    data class UpdateKeyword(val text: String) : FilterAction()

    /**
     * Updates the types of post to be searched.
     */
    data class UpdatePostTypes(val postTypes: List<String>?) : FilterAction()

    /**
     * Updates the relevant comment filter.
     */
    data class UpdateRelevantComment(val hasRelevantComment: Boolean?) : FilterAction()

    /**
     * Updates the tags to be searched.
     */
    data class UpdateTags(val tagIds: List<String>?) : FilterAction()
}
