/*
 * Pairs a sender id with a screen name as the key FirebaseTracker compares with its last screen
 * view. A change of either the sender or the screen logs a new view.
 */
package com.calvinor.android.tracking

class TrackingScreenIdentifier(private val senderId: String, private val screenName: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingScreenIdentifier) return false

        return senderId == other.senderId &&
                screenName == other.screenName
    }

    override fun hashCode(): Int {
        var result = senderId.hashCode()
        result = 31 * result + screenName.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackingScreenIdentifier(senderId=$senderId, screenName=$screenName)"
    }
}
