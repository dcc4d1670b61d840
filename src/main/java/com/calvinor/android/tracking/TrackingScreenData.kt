/*
 * Wraps a screen's tag, with equality by that tag; FirebaseTracker logs the tag as the screen
 * name.
 */
package com.calvinor.android.tracking

class TrackingScreenData(val screenTag: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingScreenData) return false

        return screenTag == other.screenTag
    }

    override fun hashCode(): Int {
        return screenTag.hashCode()
    }

    override fun toString(): String {
        return "TrackingScreenData(screenTag=$screenTag)"
    }
}
