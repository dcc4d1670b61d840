/*
 * Organization name and login configuration, either of which may be null.
 */
package com.calvinor.android.features.base.model

data class Organization(
    val organizationName: String?,
    val mobileLoginConfiguration: MobileLoginConfiguration?
)
