package com.calvinor.android.features.community.post

/**
 * Represents the State regarding access requests.
 * @param canRequestAccess whether the currently connected user has the ability to request access at all.
 * @param requestPending whether an access request is pending for the connected user.
 */
enum class AccessRequestState(val canRequestAccess: Boolean, val requestPending: Boolean) {

    CAN_REQUEST_ACCESS(true, false),
    REQUEST_PENDING(true, true);

    companion object {
        /**
         * A null isRequestAccessPending gives null whatever canRequestAccess is.
         */
        fun fromFlags(canRequestAccess: Boolean?, isRequestAccessPending: Boolean?) = isRequestAccessPending?.let {
            // A false or null canRequestAccess also gives null, so no state exists for a community
            // where access cannot be requested.
            when (canRequestAccess) {
                // Both flags true maps to REQUEST_PENDING, and true with false maps to
                // CAN_REQUEST_ACCESS.
                true -> when (isRequestAccessPending) {
                    true -> REQUEST_PENDING
                    false -> CAN_REQUEST_ACCESS
                }
                else -> null
            }
        }
    }
}
