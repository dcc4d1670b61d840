/*
 * Pairs an organization id with a user id; both are required.
 */
package com.calvinor.android.http.model.request

data class MobileConfigurationRequest(
    val organizationId: String,
    val userId: String
)
