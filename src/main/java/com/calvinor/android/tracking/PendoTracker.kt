/*
 * Forwards public events to the Pendo SDK only while the session owner has Pendo analytics on;
 * element, screen and private tracking calls do nothing. setSession drives the state: a change to
 * enabled initializes or switches the Pendo visitor, and a change to disabled clears it.
 * trackPublicEvent checks the flag before sending. With debug set, each step is also written to
 * Logger.
 */
package com.calvinor.android.tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.model.Owner
import logging.core.Logger
import sdk.pendo.io.Pendo

class PendoTracker(
    private val context: Context,
    private val debug: Boolean
) : TrackingManager {

    /**
     * Defaults to debug logging off.
     */
    constructor(context: Context) : this(context = context, debug = false)

    /**
     * initialized stays true once the SDK has started, even after disable, so a later enable
     * switches the visitor instead of starting the SDK again.
     */
    private var initialized = false
    private var enabled = false

    private var lastScreenEvent: AnalyticsEvent? = null

    private var appType: String = AppType.CUSTOM.value

    override fun track(trackable: TrackableData, trackingSenderId: String) {
        // Nothing here
    }

    override fun setSession(owner: Owner?) {
        val isPendoEnabled = owner ?.hasPendoAnalytics == true
        if (debug) Logger.debug("configureOwner: isPendoEnabled=$isPendoEnabled")
        // Acts only when the flag changes. A different owner arriving while already enabled does
        // not reach initialize, and a null owner counts as disabled.
        if (isPendoEnabled != enabled) {
            if (isPendoEnabled) {
                enabled = true
                // checkNotNull cannot fail here, since the flag is true only for a non-null owner.
                initialize(checkNotNull(owner))
            } else {
                enabled = false
                disable()
            }
        }
    }

    override fun trackScreen(activity: Activity, screen: Screen, trackingSenderId: String) {
        // Nothing here
    }

    override fun trackPublicEvent(publicEvent: AnalyticsEvent) {
        if (debug) {
            Logger.debug("trackPublicEvent")
            Logger.info("trackPublicEvent eventTag=${publicEvent.screenName}")
            Logger.info("trackPublicEvent eventType=${publicEvent.eventType}")
            Logger.info("trackPublicEvent parameters=${publicEvent.eventParams}")
        }

        // Only screen-view events are deduplicated, against the last screen view sent. Other event
        // types are sent every time while enabled and leave lastScreenEvent untouched.
        val isSameEvent = lastScreenEvent == publicEvent && publicEvent.eventType == EventType.SCREEN_VIEW

        if (!enabled || isSameEvent) {
            if (debug) Logger.warn("trackPublicEvent ignored! Cause: isEnabled=$enabled isSameEvent=$isSameEvent")
            return
        }

        if (publicEvent.eventType == EventType.SCREEN_VIEW) {
            lastScreenEvent = publicEvent
        }

        // The appType entry is added last, so it replaces any eventParams entry with the same key.
        Pendo.track(publicEvent.screenName, publicEvent.eventParams + ("appType" to appType))
    }

    override fun trackPrivateEvent(privateEvent: PrivateEvent) {
        // Nothing here
    }

    private fun initialize(owner: Owner) {
        val role = if (owner.account.isSuperAdmin) UserRole.PLATFORM_ADMIN else UserRole.BASIC

        Pendo.PendoInitParams().apply {
            // For organization id "o1" and account id "a7", the visitor id is "o1_a7".
            visitorId = "${owner.organization.id}_${owner.account.id}"
            accountId = owner.organization.id
            userData = mapOf("role" to role.value)
            accountData = mapOf("name" to owner.organization.name)
        }.also {
            if (!initialized) {
                initialized = true
                if (debug) Logger.debug("initPendo initSDK")
                Pendo.initSDK(context.applicationContext as Application, context.getString(R.string.config_pendoApplicationKey), it)
            } else {
                if (debug) Logger.debug("initPendo switchVisitor")
                Pendo.switchVisitor(it.visitorId, it.accountId, it.userData, it.accountData)
            }

            if (debug) {
                Logger.info("initPendo visitorId=${it.visitorId}")
                Logger.info("initPendo accountId=${it.accountId}")
                Logger.info("initPendo userData=${it.userData}")
                Logger.info("initPendo accountData=${it.accountData}")
            }
        }
    }

    private fun disable() {
        if (debug) Logger.debug("disablePendo")
        Pendo.clearVisitor()
    }
}
