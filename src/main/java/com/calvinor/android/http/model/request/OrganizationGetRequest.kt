/*
 * Bundles base URL, token and organization id.
 */
package com.calvinor.android.http.model.request

data class OrganizationGetRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val baseUrl: String,
    val token: String,
    val organizationId: String
) {

    /**
     * Recomputed per read: baseUrl "x" gives "x/v1/customer/get".
     */
    val customerGetUrl: String
        get() = "$baseUrl/v1/customer/get"
}
