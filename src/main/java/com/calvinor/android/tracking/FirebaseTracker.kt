/*
 * Sends tracking calls to Firebase Analytics as events whose bundles carry string parameters, plus
 * data that CallIdGenerator adds from the current session's organization. setSession only stores
 * the owner and every later call reads it, so calls made before setSession go out without an
 * organization. Content views, screen views and public events are each dropped when they repeat
 * the previous call of the same kind, with the last* fields serving as one-entry memory. Private
 * events are never deduplicated.
 */
package com.calvinor.android.tracking

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.util.LanguageProvider

class FirebaseTracker(private val context: Context, private val languageProvider: LanguageProvider) : TrackingManager {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private var session: Owner? = null

    /**
     * Each field holds only the most recent value of its kind and is never cleared, so A, B, A
     * logs three times while A, A logs once.
     */
    private var lastElement: TrackingElementIdentifier? = null
    private var lastScreen: TrackingScreenIdentifier? = null
    private var lastPublicEvent: AnalyticsEvent? = null

    /**
     * Maps the trackable to a TrackingElement, which throws for unhandled types. It logs a content
     * view unless the sender id and element id both match the previous call, so a change of title,
     * type, url or tags alone is not treated as new.
     */
    override fun track(trackable: TrackableData, trackingSenderId: String) {
        val trackingElement = trackable.toTrackingElement(languageProvider)
        val elementIdentifier = TrackingElementIdentifier(trackingSenderId, trackingElement.id)

        if (elementIdentifier != lastElement) {
            lastElement = elementIdentifier
            Bundle().apply {
                // Every string value is cut to its first 100 characters, and null fields are left
                // out of the bundle rather than sent empty.
                putString(GlobalTagParamsName.CONTENT_ID, trackingElement.id.take(100))
                trackingElement.type?.let {
                    putString(GlobalTagParamsName.CONTENT_TYPE, it.take(100))
                }
                trackingElement.title?.let {
                    putString(GlobalTagParamsName.CONTENT_TITLE, it.take(100))
                }
                trackingElement.url?.let {
                    putString(GlobalTagParamsName.CONTENT_URL, it.take(100))
                }
                trackingElement.tags?.let {
                    // Tags ["a", "b"] become "a, b" before truncation, and an empty list gives an
                    // empty string.
                    val tagsString = it.joinToString(separator = ", ")
                    putString(GlobalTagParamsName.CONTENT_TAGS, tagsString.take(100))
                }
                // With no session the organization is null and addCustomerData receives null.
                CallIdGenerator.addCustomerData(this, session?.organization)
            }.also {
                analytics.logEvent(AnalyticsEventName.CONTENT_VIEW, it)
            }
        }
    }

    override fun setSession(owner: Owner?) {
        this.session = owner
    }

    /**
     * Deduplicates on sender id plus screen tag. It then sets Firebase's current screen and also
     * logs a separate screen-view event carrying the same name.
     */
    override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
        val screenName = screen.screenData.screenTag
        val screenIdentifier = TrackingScreenIdentifier(trackingSenderId, screenName)

        if (screenIdentifier != lastScreen) {
            lastScreen = screenIdentifier
            analytics.setCurrentScreen(activity, screenName, null)
            Bundle().apply {
                putString(GlobalTagParamsName.SCREEN_NAME, screenName)
                CallIdGenerator.addCustomerData(this, session?.organization)
            }.also {
                analytics.logEvent(AnalyticsEventName.SCREEN_VIEW, it)
            }
        }
    }

    /**
     * Skips any event equal to the previous public event, whatever its kind, and otherwise records
     * it before building the name.
     */
    override fun trackPublicEvent(publicEvent: AnalyticsEvent) {
        if (publicEvent == lastPublicEvent) {
            return
        } else {
            lastPublicEvent = publicEvent
        }

        // Event name: spaces become underscores, '|' and '>' are removed, at most 40 characters
        val eventName = publicEvent.screenName
            .replace(" ", "_")
            .replace("|", "")
            .replace(">", "")
            .take(40)

        // Only string values go in; an empty parameter map gives an empty bundle without addCustomerData
        // being called.
        val parameters = publicEvent.eventParams.let { params ->
            Bundle().apply {
                for (param in params) {
                    putString(param.key, param.value)
                    CallIdGenerator.addCustomerData(this, session?.organization)
                }
            }
        }

        // For example, a screenName of "Home > Feed" becomes "Home_>_Feed" and then "Home__Feed".
        analytics.logEvent(eventName, parameters)
    }

    override fun trackPrivateEvent(privateEvent: PrivateEvent) {
        val bundle = Bundle()
        // The when is an expression over the sealed PrivateEvent, so a new subtype fails
        // compilation until it gets a branch here. The four objects match by equality, and only
        // SearchInitialEvent adds a parameter.
        val name = when (privateEvent) {
            SharerOpenEvent -> {
                AnalyticsEventName.PRIVATE_SHARER_OPEN
            }
            SharerSuccessEvent -> {
                AnalyticsEventName.PRIVATE_SHARER_SUCCESS
            }
            ScreenViewEvent -> {
                AnalyticsEventName.PRIVATE_SIGN_IN_OPEN
            }
            SignInSuccessEvent -> {
                AnalyticsEventName.PRIVATE_SIGN_IN_SUCCESS
            }
            is SearchInitialEvent -> {
                AnalyticsEventName.PRIVATE_SEARCH_INITIAL.also {
                    bundle.putString(GlobalTagParamsName.SOURCE, privateEvent.selectedTab.value)
                }
            }
        }.also {
            // Runs once, whichever branch is taken and after any branch parameter, so every
            // private event carries the organization data.
            CallIdGenerator.addCustomerData(bundle, session?.organization)
        }
        analytics.logEvent(name, bundle)
    }

    /**
     * Event names for content views, screen views and private events; the private ones are visible
     * only inside the module.
     */
    object AnalyticsEventName {

        const val CONTENT_VIEW = "gtm_content_view"
        const val SCREEN_VIEW = "gtm_screen_view"

        internal const val PRIVATE_SHARER_OPEN = "dev_socialAdvocacy_sharer_open"
        internal const val PRIVATE_SHARER_SUCCESS = "dev_socialAdvocacy_sharer_success"
        internal const val PRIVATE_SIGN_IN_OPEN = "dev_socialAdvocacy_signin_open"
        internal const val PRIVATE_SIGN_IN_SUCCESS = "dev_socialAdvocacy_signin_success"
        internal const val PRIVATE_SEARCH_INITIAL = "dev_search_searchInitial"
    }

    object GlobalTagParamsName {

        const val CONTENT_ID = "contentId"
        const val CONTENT_TYPE = "contentType"
        const val CONTENT_TITLE = "contentTitle"
        const val CONTENT_URL = "contentUrl"
        const val CONTENT_TAGS = "contentTags"
        const val SCREEN_NAME = "screenName"
        const val SOURCE = "sources"
    }
}
