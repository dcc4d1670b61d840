/*
 * Holds an organization's required id plus optional name and mobile login configuration.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrganization(
    val id: String,
    val name: String?,
    val mobileLoginConfiguration: ApiMobileLoginConfiguration?
)
