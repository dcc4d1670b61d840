/*
 * Defines a closed catalogue of analytics events, each fixing a screen name string and an event
 * type that is either a screen view or a user action. Events without data are singleton objects.
 * Events that carry identifiers or search state are data classes whose private constructor values
 * reach the outside only through the overridden eventParams getter. That getter builds a fresh
 * ordered map on every read, and many community, chat-search and quick-post events pass that map
 * through withCommonParams before returning it. Because the base class is sealed, a when
 * expression over AnalyticsEvent with no else branch must list every subclass, so adding one
 * affects each such when.
 */
package com.calvinor.android.tracking

import com.calvinor.android.util.withCommonParams

/**
 * A generic analytics tracking event.
 * @param screenName the name of the screen
 */
sealed class AnalyticsEvent(
    val screenName: String,
    val eventType: EventType = EventType.SCREEN_VIEW,
) {

    /**
     * Use the class extras params to propagate event specific info.
     */
    open val eventParams: Map<String, String?>
        get() = emptyMap()

    /**
     * Singleton screen-view event with no parameters: it inherits the empty map from the base
     * getter, and every use refers to the same instance.
     */
    object AppDirectoryList :
        AnalyticsEvent(screenName = "Android | App directories | List")

    /**
     * Screen view for one app directory entry. As a data class, its equals and hashCode compare
     * only appDirectoryId, so two instances with the same id are equal. screenName and eventType
     * come from the base constructor and take no part in that comparison.
     */
    data class AppDirectoryEntry(
        private val appDirectoryId: String,
    ) : AnalyticsEvent(screenName = "Android | App directories | Details") {
        // Returns a new single-entry map on each read; for example, appDirectoryId "42" yields
        // {app_directory_id=42}. The key comes from the companion constant rather than a literal.
        override val eventParams: Map<String, String?>
            get() = mapOf(
                APP_DIRECTORY_ID to appDirectoryId,
            )

        // The constant is private, so no other event can reuse it; the other events in this file
        // spell their keys inline.
        companion object {
            private const val APP_DIRECTORY_ID = "app_directory_id"
        }
    }

    /**
     * Parameterless screen view recorded as a singleton; its eventParams is the empty map from the
     * base class.
     */
    object SignedInView :
        AnalyticsEvent(screenName = "Android | Connexion > Signed in")

    /**
     * Uses the shared companion constant as its screen name, the same value the like event below
     * extends with a suffix.
     */
    object StreamListView :
        AnalyticsEvent(screenName = SCREEN_NAME_STREAM_LIST)

    /**
     * User action for liking a content item from the stream list. Its screen name is a string
     * template over the companion constant, so it equals the stream list screen name followed by "
     * > Like", and changing the constant changes both names together.
     */
    data class StreamListContentLike(
        private val contentId: String,
    ) : AnalyticsEvent(
        screenName = "$SCREEN_NAME_STREAM_LIST > Like",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * One entry keyed content_id. The value is never null here because contentId is a non-null
         * String, even though the declared map type allows null values.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
            )
    }

    /**
     * Screen view for the content list of one stream, named from the second shared companion
     * constant.
     */
    data class StreamContentList(
        private val streamId: String,
    ) : AnalyticsEvent(screenName = SCREEN_NAME_STREAM_CONTENT_LIST) {
        /**
         * A single stream_id entry, rebuilt on every access rather than cached.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "stream_id" to streamId,
            )
    }

    /**
     * Like action inside a stream's content list, carrying both the stream and the liked content.
     * Its screen name derives from SCREEN_NAME_STREAM_CONTENT_LIST in the same way as the stream
     * list like.
     */
    data class StreamContentListLike(
        private val streamId: String,
        private val contentId: String,
    ) : AnalyticsEvent(
        screenName = "$SCREEN_NAME_STREAM_CONTENT_LIST > Like",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * mapOf keeps insertion order, so stream_id precedes content_id whenever this map is
         * iterated.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "stream_id" to streamId,
                "content_id" to contentId,
            )
    }

    /**
     * Screen view of a single content item. The screen name is passed positionally, which is
     * equivalent to naming screenName, and eventType keeps its SCREEN_VIEW default.
     */
    data class ContentDetails(
        private val contentId: String,
    ) : AnalyticsEvent("Android | News | Content details") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
            )
    }

    /**
     * Like action on the content details screen; it records the same content_id key as the screen
     * view above but is typed as a user action.
     */
    data class ContentDetailsLike(
        private val contentId: String,
    ) : AnalyticsEvent(
        screenName = "Android | News | Content details > Like",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
            )
    }

    /**
     * Parameterless user action; unlike the like event it records no content id, so eventParams
     * stays empty.
     */
    object ContentDetailsSeeOriginal :
        AnalyticsEvent(
            screenName = "Android | News | Content details > See original",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Translate action that records only the chosen language string and no content identifier.
     */
    data class ContentDetailsTranslate(
        private val language: String,
    ) : AnalyticsEvent(
        screenName = "Android | News | Content details > Translate",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * For example, language "fr" gives {language=fr}; the string is passed through unchanged.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "language" to language,
            )
    }

    /**
     * The widget link list, widget user list and widget content list events share the same two
     * parameters and differ only in screen name; all three are screen views.
     */
    data class WidgetLink(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent(screenName = "Android | News | Widget link list") {
        /**
         * The order is content_id then widget_id, the same in every widget event.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * Widget user list screen view; its parameters and keys match WidgetLink exactly.
     */
    data class WidgetUser(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent(screenName = "Android | News | Widget user list") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * Widget content list screen view, the counterpart of the like action that follows.
     */
    data class WidgetContentList(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent(screenName = "Android | News | Widget content list") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * The only widget event typed as a user action. Its parameters match those of
     * WidgetContentList, so the two are told apart by screenName and eventType, not by their maps.
     */
    data class WidgetContentListLike(
        private val contentId: String,
        private val widgetId: String,
    ) : AnalyticsEvent(
        screenName = "Android | News | Widget content list > Like",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "content_id" to contentId,
                "widget_id" to widgetId,
            )
    }

    /**
     * Parameterless screen view; these singletons carry fixed screen names with no identifiers
     * appended.
     */
    object MediaPicker :
        AnalyticsEvent(screenName = "Android | Media picker")

    object ImageGallery :
        AnalyticsEvent("Android | Image gallery")

    object UserDirectory :
        AnalyticsEvent("Android | User directory")

    /**
     * Sub-screen of the user directory, named by adding a further " | " segment rather than the "
     * > " suffix that the action events in this file use.
     */
    object UserDirectorySearch :
        AnalyticsEvent("Android | User directory | Search")

    /**
     * Screen view of one user profile, identified by userProfileId.
     */
    data class UserProfile(
        private val userProfileId: String,
    ) : AnalyticsEvent("Android | User profile") {
        /**
         * Single user_profile_id entry; the id is required, so the value is never null.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "user_profile_id" to userProfileId,
            )
    }

    /**
     * Parameterless search screen view; the filters event below adds a " | Filters" segment to the
     * same prefix.
     */
    object Search :
        AnalyticsEvent("Android | Search")

    object SearchFilters :
        AnalyticsEvent("Android | Search | Filters")

    /**
     * Social advocacy singletons carry no parameters; only the connector and sharer events further
     * down record which network is involved.
     */
    object SocialAdvocacyDashboard :
        AnalyticsEvent("Android | Social Advocacy | Dashboard")

    object SocialAdvocacySocialNetworkPicker :
        AnalyticsEvent("Android | Social Advocacy | Social network picker")

    /**
     * Social network connector screen. The SocialNetwork instance is not placed in the map itself;
     * its value property is read at each access.
     */
    data class SocialAdvocacySignIn(
        private val socialNetwork: SocialNetwork,
    ) : AnalyticsEvent("Android | Social Advocacy | Connector") {
        /**
         * The map holds socialNetwork.value, so whatever that property returns is what is reported
         * under social_network.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "social_network" to socialNetwork.value,
            )
    }

    /**
     * Same parameter and key as the sign-in event, differing only in screen name.
     */
    data class SocialAdvocacySharer(
        private val socialNetwork: SocialNetwork,
    ) : AnalyticsEvent("Android | Social Advocacy | Sharer") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "social_network" to socialNetwork.value,
            )
    }

    /**
     * Screen view of the community feed; the refresh and tap events below use this name plus a " >
     * " suffix.
     */
    object CommunityFeedView :
        AnalyticsEvent(screenName = "Android | Communities | Community feed")

    /**
     * Tap and pull refreshes are separate singletons so the two gestures can be counted apart;
     * neither carries parameters.
     */
    object CommunityFeedTapToRefresh :
        AnalyticsEvent(
            screenName = "Android | Communities | Community feed > Tap to refresh",
            eventType = EventType.USER_ACTION,
        )

    object CommunityFeedPullToRefresh :
        AnalyticsEvent(
            screenName = "Android | Communities | Community feed > Pull to refresh",
            eventType = EventType.USER_ACTION,
        )

    /**
     * The extended and reduced community taps are two separate user-action singletons, again with
     * empty parameter maps.
     */
    object CommunityFeedExtendedCommunityTap :
        AnalyticsEvent(
            screenName = "Android | Communities | Community feed > Extended community tap",
            eventType = EventType.USER_ACTION,
        )

    object CommunityFeedReducedCommunityTap :
        AnalyticsEvent(
            screenName = "Android | Communities | Community feed > Reduced community tap",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Screen view for the empty state of the community feed, kept apart from CommunityFeedView by
     * its screen name.
     */
    object CommunityFeedEmpty :
        AnalyticsEvent(screenName = "Android | Communities | Community feed empty")

    /**
     * Declared on one line with its parameter; the only data it records is postId.
     */
    data class CommunityFeedPostLike(private val postId: String) :
        AnalyticsEvent(
            screenName = "Android | Communities | Community feed > Like",
            eventType = EventType.USER_ACTION,
        ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "post_id" to postId,
            )
    }

    /**
     * Screen view of the discover screen. Both fields are nullable, so the map may hold null
     * values for communities_tab and search_id; those keys are still present.
     */
    data class CommunityFeedDiscoverView(
        private val communityTab: String?,
        private val searchId: String?,
    ) : AnalyticsEvent(screenName = "Android | Communities | Discover communities") {
        /**
         * The literal map is handed to withCommonParams, and that function's result is what
         * callers see, so the returned map need not be limited to the two entries written here.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
            ).withCommonParams()
    }

    /**
     * User action that shares its screen name with CommunityFeedDiscoverView; the two are told
     * apart by eventType. Here communityTab is non-null while the search fields stay nullable.
     */
    data class CommunityFeedDiscover(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Discover communities",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * Five entries before withCommonParams. For example, tab "all", searchId null, status
         * "done", keyword "hr" and count "3" give communities_tab=all, search_id=null,
         * status=done, keywords=hr, results_count=3, in that order.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
            ).withCommonParams()
    }

    /**
     * Follow action from the discover screen. It carries the search context of
     * CommunityFeedDiscover plus the community id. resultsCount is held as a string, so callers
     * convert numbers before building the event.
     */
    data class CommunityFeedDiscoverFollow(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Discover communities > Follow",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * Six entries in a fixed order, with community_id last; the unfollow and notification
         * toggle events below use the identical layout.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Same parameters and map as the follow event; only the screen name suffix differs.
     */
    data class CommunityFeedDiscoverUnfollow(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Discover communities > Unfollow",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Notification enable action from discover, with the same six-field search context as follow
     * and unfollow.
     */
    data class CommunityFeedDiscoverNotificationsEnable(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Discover communities > Enable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Counterpart of the enable event, sharing its parameters and map layout.
     */
    data class CommunityFeedDiscoverNotificationsDisable(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Discover communities > Disable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Community list screen view, with a nullable tab and search id mirroring
     * CommunityFeedDiscoverView.
     */
    data class CommunityListView(
        private val communityTab: String?,
        private val searchId: String?,
    ) : AnalyticsEvent(screenName = "Android | Communities | Community list") {
        /**
         * Both entries may be null, and the map goes through withCommonParams like the other
         * community list events.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
            ).withCommonParams()
    }

    /**
     * User action on the community list with the same screen name as CommunityListView; eventType
     * and the extra search fields separate the two.
     */
    data class CommunityList(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community list",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * Five entries with the same keys and order as CommunityFeedDiscover, so reports from the
         * two screens line up key by key.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
            ).withCommonParams()
    }

    /**
     * Follow action from the community list; the parameters and keys match the discover follow
     * event, and only the screen name differs.
     */
    data class CommunityListFollow(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community list > Follow",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Unfollow from the community list, the same shape as CommunityListFollow.
     */
    data class CommunityListUnfollow(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community list > Unfollow",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * The enable and disable notification events for the list repeat the six-field layout with
     * their own screen names.
     */
    data class CommunityListNotificationsEnable(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community list > Enable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    data class CommunityListNotificationsDisable(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
        private val communityId: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community list > Disable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
                "community_id" to communityId,
            ).withCommonParams()
    }

    /**
     * Screen view of one community's details page. communityId is required and privacy optional;
     * when privacy is null, the community_privacy entry is still written with a null value.
     */
    data class CommunityDetails(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(screenName = "Android | Communities | Community details") {
        /**
         * community_id then community_privacy, followed by whatever withCommonParams contributes;
         * most community-details events below share this pair.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Follow action on the details page, with the same two parameters as CommunityDetails.
     */
    data class CommunityDetailsFollow(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Follow",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Unfollow action on the details page; its map matches the follow event.
     */
    data class CommunityDetailsUnfollow(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Unfollow",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * The enable and disable notification events on the details page carry the same community id
     * and privacy pair.
     */
    data class CommunityDetailsNotificationsEnable(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Enable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    data class CommunityDetailsNotificationsDisable(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Disable notifications",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Ask-to-join from the details page; the About page has a separate event with an About segment
     * in its name.
     */
    data class CommunityDetailsAskToJoin(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Ask to join",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Like on a post within community details. Unlike most community-details events, it carries
     * post_id instead of community_privacy, and its map is not passed through withCommonParams.
     */
    data class CommunityDetailPostLike(
        private val communityId: String,
        private val postId: String,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Like",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "post_id" to postId,
            )
    }

    /**
     * Drive action whose third parameter is the nested DriveType enum; the qualified name refers
     * to the enum declared just below.
     */
    data class CommunityDetailsDrive(
        private val communityId: String,
        private val privacy: String?,
        private val driveType: AnalyticsEvent.DriveType,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Drive",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * type is taken from driveType.label, so MICROSOFT_DRIVE is reported as "MS Drive" rather
         * than as the constant's name.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
                "type" to driveType.label,
            ).withCommonParams()
    }

    /**
     * The nested enum is not a subclass of the sealed class, so it is not one of the
     * AnalyticsEvent cases. Each constant carries the label string that CommunityDetailsDrive
     * reports.
     */
    enum class DriveType(val label: String) {
        GOOGLE_DRIVE("Google Drive"),
        MICROSOFT_DRIVE("MS Drive"),
    }

    /**
     * Opening the details page's "More" menu, recorded as a user action with the usual community
     * id and privacy pair.
     */
    data class CommunityDetailsMenu(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > More",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Filter posts screen view, nested under community details with a " | " segment. It carries
     * only the community id, with no privacy and no withCommonParams step.
     */
    data class FilterPostsOfCommunity(
        private val communityId: String,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details | Filter posts",
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
            )
    }

    /**
     * Clearing the post filter is a user action keyed by community_id alone.
     */
    data class FilterPostsOfCommunityClear(
        private val communityId: String,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details | Filter posts > Clear",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
            )
    }

    /**
     * Applying the filter is reported with the " > Filter" suffix on its screen name.
     */
    data class FilterPostsOfCommunityValidate(
        private val communityId: String,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details | Filter posts > Filter",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
            )
    }

    /**
     * The About page is a separate screen view under community details; its map matches
     * CommunityDetails.
     */
    data class CommunityDetailsAbout(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent("Android | Communities | Community details | About") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Ask-to-join from the About page, distinct from CommunityDetailsAskToJoin by its screen name.
     */
    data class CommunityDetailsAboutAskToJoin(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details | About > Ask to join",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Home page action from community details, with the same two parameters and the
     * withCommonParams step.
     */
    data class CommunityDetailsHomepage(
        private val communityId: String,
        private val privacy: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Community details > Home page",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "community_privacy" to privacy,
            ).withCommonParams()
    }

    /**
     * Post details screen view keyed by both community and post; its map has no withCommonParams
     * step.
     */
    data class PostDetails(
        private val communityId: String,
        private val postId: String,
    ) : AnalyticsEvent("Android | Communities | Post details") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "post_id" to postId,
            )
    }

    /**
     * Like on the post details screen, with the same two keys as PostDetails.
     */
    data class PostDetailsLike(
        private val communityId: String,
        private val postId: String,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Post details > Like",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
                "post_id" to postId,
            )
    }

    /**
     * Post editing screen, recording only the community.
     */
    data class PostEdition(
        private val communityId: String,
    ) : AnalyticsEvent("Android | Communities | Post edit") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "community_id" to communityId,
            )
    }

    /**
     * Quick post screen view, paired with QuickPost below the same way the discover and community
     * list events are paired.
     */
    data class QuickPostView(
        private val communityTab: String?,
        private val searchId: String?,
    ) : AnalyticsEvent("Android | Communities | Quick post") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
            ).withCommonParams()
    }

    /**
     * User action on quick post, with a required tab and four optional search fields.
     */
    data class QuickPost(
        private val communityTab: String,
        private val searchId: String?,
        private val searchStatus: String?,
        private val keyword: String?,
        private val resultsCount: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Communities | Quick post",
        eventType = EventType.USER_ACTION,
    ) {
        /**
         * Same five keys and order as the other search-context events, finished by
         * withCommonParams.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "communities_tab" to communityTab,
                "search_id" to searchId,
                "status" to searchStatus,
                "keywords" to keyword,
                "results_count" to resultsCount,
            ).withCommonParams()
    }

    /**
     * Comment editing screen under a post, keyed by post_id only.
     */
    data class PostCommentEdition(
        private val postId: String,
    ) : AnalyticsEvent("Android | Communities | Post | Comment edit") {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "post_id" to postId,
            )
    }

    /**
     * Typed as a user action even though it has no parameters; the screen name ends in " > Help"
     * under the account section.
     */
    object HelpMenu :
        AnalyticsEvent(
            screenName = "Android | Account | More > Help",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Notification settings screen view with no parameters.
     */
    object NotificationSettings :
        AnalyticsEvent(
            screenName = "Android | Settings | Notifications",
        )

    /**
     * The empty conversation list is its own screen view, so the new-conversation action from it
     * can be told apart from the one on the populated list.
     */
    object ChatConversationListEmpty :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation list empty",
        )

    object ChatConversationListEmptyNewConversation :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation list empty > New conversation",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Screen view of the populated conversation list; the action below extends its name with " >
     * New conversation".
     */
    object ChatConversationList :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation list",
        )

    object ChatConversationListNewConversation :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation list > New conversation",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Screen view of one chat conversation. All three values are non-null strings, so callers
     * supply the grouped flag, the count and the id list already converted to text.
     */
    data class ChatConversation(
        private val isGrouped: String,
        private val userCount: String,
        private val usersIds: String,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | Conversation",
        eventType = EventType.SCREEN_VIEW,
    ) {
        /**
         * Overrides with Map<String, String>, which Kotlin accepts because Map is covariant in its
         * value type. The keys are camelCase, and the usersIds property is reported under userIds.
         */
        override val eventParams: Map<String, String>
            get() = mapOf(
                "isGrouped" to isGrouped,
                "userCount" to userCount,
                "userIds" to usersIds,
            )
    }

    /**
     * The profile can be opened from the header or from the menu, and each path is a separate
     * user-action singleton.
     */
    object ChatConversationUserProfileFromHeader :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > User Profile from header",
            eventType = EventType.USER_ACTION,
        )

    object ChatConversationUserProfileFromMenu :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > User Profile from menu",
            eventType = EventType.USER_ACTION,
        )
    /**
     * Leave, mute and unmute are parameterless user actions on the conversation screen.
     */
    object ChatConversationLeave :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Leave",
            eventType = EventType.USER_ACTION,
        )

    object ChatConversationMute :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Mute",
            eventType = EventType.USER_ACTION,
        )

    object ChatConversationUnmute :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Unmute",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Adding an image and sending a picture are recorded as two separate actions.
     */
    object ChatConversationAddImage :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Add image",
            eventType = EventType.USER_ACTION,
        )

    object ChatConversationSendPicture :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Send picture",
            eventType = EventType.USER_ACTION,
        )

    object ChatConversationAddFile :
        AnalyticsEvent(
            screenName = "Android | Chat | Conversation > Add file",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Send-message action whose four flags are folded into one parameter rather than sent as
     * separate keys.
     */
    data class ChatConversationSendMessage(
        private val hasText: Boolean,
        private val hasLink: Boolean,
        private val hasImage: Boolean,
        private val hasFile: Boolean,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | Conversation > Send message",
        eventType = EventType.USER_ACTION,
    ) {
        // Builds a fresh list on each read and appends a fixed tag for each flag that is true, in
        // the order text, link, image, file. It then returns a one-entry map.
        override val eventParams: Map<String, String>
            get() = mutableListOf<String>().let {
                if (hasText) it.add(HAS_TEXT)
                if (hasLink) it.add(HAS_LINK)
                if (hasImage) it.add(HAS_IMAGE)
                if (hasFile) it.add(HAS_FILE)
                // List.toString renders the tags in brackets, separated by a comma and a space.
                // With hasText and hasImage true the result is messageContent=[text, image], and
                // with all flags false it is messageContent=[].
                mapOf(MESSAGE_CONTENT to it.toString())
            }

        // These constants are public, unlike the private keys elsewhere in this file, so other
        // code can refer to the key and tag strings.
        companion object {
            const val MESSAGE_CONTENT = "messageContent"
            const val HAS_TEXT = "text"
            const val HAS_LINK = "link"
            const val HAS_IMAGE = "image"
            const val HAS_FILE = "file"
        }
    }

    /**
     * Member selection screen in a new conversation; searchId and status are required while
     * keywords and resultsCount may be null.
     */
    data class ChatCreateConversationSelectMember(
        private val searchId: String,
        private val status: String,
        private val keywords: String?,
        private val resultsCount: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | New Conversation | Select people",
    ) {
        /**
         * Uses the same snake_case search keys as the community events, plus withCommonParams,
         * unlike the camelCase chat conversation keys.
         */
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "search_id" to searchId,
                "status" to status,
                "keywords" to keywords,
                "results_count" to resultsCount,
            ).withCommonParams()
    }

    /**
     * Group name step of a new conversation, a parameterless screen view.
     */
    object ChatNewConversationGroupName :
        AnalyticsEvent(
            screenName = "Android | Chat | New Conversation | Group name",
        )

    /**
     * Create action with the chosen members. Like ChatConversation, it takes the count and ids as
     * strings, and its keys are camelCase.
     */
    data class ChatCreateGroupNameActionCreate(
        private val userCount: String,
        private val userIds: String,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | New Conversation > Create",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String>
            get() = mapOf(
                "userCount" to userCount,
                "userIds" to userIds,
            )
    }

    /**
     * Edit conversation screen view; eventType is given explicitly but equals the default.
     */
    object ChatEditConversation :
        AnalyticsEvent(
            screenName = "Android | Chat | Edit Conversation",
            eventType = EventType.SCREEN_VIEW,
        )

    /**
     * Update action on the edit screen, with the same two parameters and keys as the create
     * action.
     */
    data class ChatUpdateGroupNameActionUpdate(
        private val userCount: String,
        private val userIds: String,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | Edit Conversation > Update",
        eventType = EventType.USER_ACTION,
    ) {
        override val eventParams: Map<String, String>
            get() = mapOf(
                "userCount" to userCount,
                "userIds" to userIds,
            )
    }

    /**
     * Chat search screen view, with the same parameter set and keys as
     * ChatCreateConversationSelectMember.
     */
    data class ChatSearchConversation(
        private val searchId: String,
        private val status: String,
        private val keywords: String?,
        private val resultsCount: String?,
    ) : AnalyticsEvent(
        screenName = "Android | Chat | Search",
    ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                "search_id" to searchId,
                "status" to status,
                "keywords" to keywords,
                "results_count" to resultsCount,
            ).withCommonParams()
    }

    /**
     * Opening a chat new-message notification is recorded as a parameterless user action.
     */
    object NotificationChatNewMessageOpen :
        AnalyticsEvent(
            screenName = "Android | Notifications | Chat | New message > Open",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Every procedures event is a parameterless singleton; the screen views and the two Save
     * actions differ only in screenName and eventType.
     */
    object ProceduresAssignedToMe :
        AnalyticsEvent(
            screenName = "Android | Procedures | Assigned to me",
            eventType = EventType.SCREEN_VIEW,
        )
    object ProceduresCreatedByMe :
        AnalyticsEvent(
            screenName = "Android | Procedures | Created by me",
            eventType = EventType.SCREEN_VIEW,
        )
    object ProceduresNewProcedure :
        AnalyticsEvent(
            screenName = "Android | Procedures | New Procedure",
            eventType = EventType.SCREEN_VIEW,
        )
    object ProceduresNewProcedureSave :
        AnalyticsEvent(
            screenName = "Android | Procedures | New Procedure > Save",
            eventType = EventType.USER_ACTION,
        )
    object ProcedureDetails :
        AnalyticsEvent(
            screenName = "Android | Procedures | Procedure Details",
            eventType = EventType.SCREEN_VIEW,
        )
    object ProcedureEdition :
        AnalyticsEvent(
            screenName = "Android | Procedures | Procedure Edition",
            eventType = EventType.SCREEN_VIEW,
        )
    object ProcedureEditionSave :
        AnalyticsEvent(
            screenName = "Android | Procedures | Procedure Edition > Save",
            eventType = EventType.USER_ACTION,
        )

    /**
     * Top level of the documents section, a parameterless screen view.
     */
    object DocumentsTopLevel :
        AnalyticsEvent(
            screenName = "Android | Documents | Top level",
            eventType = EventType.SCREEN_VIEW,
        )

    /**
     * The documents events set an explicit SCREEN_VIEW type, including those whose screen name
     * carries a " > " suffix.
     */
    data class DocumentsTopLevelOpenSection(
        private val nodeId: String,
    ) :
        AnalyticsEvent(
            screenName = "Android | Documents | Top level > Open Section",
            eventType = EventType.SCREEN_VIEW,
        ) {
        // A single entry under the camelCase key nodeId.
        override val eventParams: Map<String, String?>
            get() = mapOf(
                NODE_ID to nodeId,
            )

        // Each documents event declares its own private NODE_ID. The strings are equal, but the
        // declarations are separate, so changing one does not change the others.
        companion object {
            private const val NODE_ID = "nodeId"
        }
    }

    /**
     * Opening a link node from the top level, keyed by nodeId.
     */
    data class DocumentsTopLevelOpenLink(
        private val nodeId: String,
    ) :
        AnalyticsEvent(
            screenName = "Android | Documents | Top level > Open Link",
            eventType = EventType.SCREEN_VIEW,
        ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                NODE_ID to nodeId,
            )

        companion object {
            private const val NODE_ID = "nodeId"
        }
    }
    /**
     * Opening a page node from the top level; its map is built with the same nodeId key as the
     * section and link events.
     */
    data class DocumentsTopLevelOpenPage(
        private val nodeId: String,
        private val nodeType: String,
    ) :
        AnalyticsEvent(
            screenName = "Android | Documents | Top level > Open Page",
            eventType = EventType.SCREEN_VIEW,
        ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                NODE_ID to nodeId,
            )

        companion object {
            private const val NODE_ID = "nodeId"
        }
    }

    /**
     * Sub-level documents screen view, the parent of the two sub-level open events below.
     */
    object DocumentsSubLevel :
        AnalyticsEvent(
            screenName = "Android | Documents | Sub level",
            eventType = EventType.SCREEN_VIEW,
        )

    /**
     * Opening a link node from a sub level, with the same map shape as its top-level counterpart.
     */
    data class DocumentsSubLevelOpenLink(
        private val nodeId: String,
    ) :
        AnalyticsEvent(
            screenName = "Android | Documents | Sub level > Open Link",
            eventType = EventType.SCREEN_VIEW,
        ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                NODE_ID to nodeId,
            )

        companion object {
            private const val NODE_ID = "nodeId"
        }
    }
    /**
     * Opening a page node from a sub level, with a nodeId map like DocumentsTopLevelOpenPage.
     */
    data class DocumentsSubLevelOpenPage(
        private val nodeId: String,
        private val nodeType: String,
    ) :
        AnalyticsEvent(
            screenName = "Android | Documents | Sub level > Open Page",
            eventType = EventType.SCREEN_VIEW,
        ) {
        override val eventParams: Map<String, String?>
            get() = mapOf(
                NODE_ID to nodeId,
            )

        companion object {
            private const val NODE_ID = "nodeId"
        }
    }

    /**
     * Holds the two screen names reused by the stream events. As const vals they are compile-time
     * constants, inlined where the subclass constructor arguments reference them.
     */
    companion object {
        const val SCREEN_NAME_STREAM_LIST = "Android | News | Stream list"
        const val SCREEN_NAME_STREAM_CONTENT_LIST = "Android | News | Stream content list"
    }
}
