/*
 * Models what the community details screen can show: content, filters, a drive folder, a homepage
 * URL, about info, or a finished signal. Every variant carries the signed-in Owner.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery

/**
 * The abstract owner lets callers read the owner without matching on the variant.
 */
sealed class DetailsState {
    abstract val owner: Owner

    data class Details(override val owner: Owner, val state: CommunityState) : DetailsState()

    data class Filters(override val owner: Owner, val query: CommunityDetailsQuery) : DetailsState()

    data class Drive(override val owner: Owner, val driveFolder: DriveFolder) : DetailsState()

    data class Homepage(override val owner: Owner, val url: LocalizedString) : DetailsState()

    /**
     * Both community and request-access state may be absent.
     */
    data class About(
        override val owner: Owner,
        val community: Community?,
        val requestAccessLoadingState: RequestAccessLoadingState?
    ) : DetailsState()

    data class Finished(override val owner: Owner, val fromUp: Boolean) : DetailsState()
}
