/*
 * Sealed set of results held in CommunityDetailsState.communityLevel; only Finished carries data,
 * its fromUp flag.
 */
package com.calvinor.android.features.community.ui.details.action

sealed class DetailsResult {

    object Initial : DetailsResult()
    object Refresh : DetailsResult()
    object Error : DetailsResult()
    object Empty : DetailsResult()
    data class Finished(val fromUp: Boolean) : DetailsResult()
    object Loading : DetailsResult()
}
