package com.calvinor.android.features.community.interactor

import com.calvinor.android.features.community.post.Community
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider

/**
 * Gives back the repository's followed communities sorted by localized title, together with the
 * unfollowed communities.
 */
class SortedCommunitiesUseCase(
    private val communityRepository: CommunityRepository,
    private val languageProvider: LanguageProvider
) : SimpleTask<SimpleTask.SimpleRequestValues, SortedCommunitiesUseCase.SortedCommunitiesResponseValue>(object : SimpleTask.SimpleRequestValues {}) {

    override fun run(request: SimpleTask.SimpleRequestValues) {
        // This is called before the followed communities are read for sorting.
        val unfollowedCommunities = communityRepository.getUnfollowedCommunities()

        // communities without a title come first, the rest by title ignoring case
        val userFollowedCommunities = communityRepository.followedCommunities.sortedWith { first: Community, second: Community ->
            val title1 = first.getLocalizedTitle(languageProvider)
            val title2 = second.getLocalizedTitle(languageProvider)
            when {
                // A null or blank title sorts first. Two such titles compare equal; otherwise a
                // blank first title wins.
                title1.isNullOrBlank() && title2.isNullOrBlank() -> 0
                title1.isNullOrBlank() -> -1
                title2.isNullOrBlank() -> 1
                else -> title1.compareTo(title2, ignoreCase = true)
            }
        }

        // The sorted list goes in followedCommunities and the unsorted fetch result goes in
        // communities.
        notifySuccess(SortedCommunitiesResponseValue(userFollowedCommunities, unfollowedCommunities))
    }

    class SortedCommunitiesResponseValue(
        val followedCommunities: List<Community>,
        val communities: List<Community>
    ) : BaseTask.ResponseValues

    abstract class SortedCommunitiesCallback : SimpleTask.DefaultCallback<SortedCommunitiesResponseValue>()
}
