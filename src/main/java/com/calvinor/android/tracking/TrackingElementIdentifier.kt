/*
 * Pairs a sender id with an element id as the key FirebaseTracker compares against its last
 * content view. The same element reported by a different sender counts as new.
 */
package com.calvinor.android.tracking

class TrackingElementIdentifier(private val senderId: String, private val elementId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingElementIdentifier) return false

        return senderId == other.senderId &&
                elementId == other.elementId
    }

    override fun hashCode(): Int {
        var result = senderId.hashCode()
        result = 31 * result + elementId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackingElementIdentifier(senderId=$senderId, elementId=$elementId)"
    }
}
