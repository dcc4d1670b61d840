package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * Data class that represents the mobile login configuration.
 */
@JsonClass(generateAdapter = true)
data class ApiMobileLoginConfiguration(

    val linkDocHowToLogin: String? = null,

    val linkDocPasswordRecover: String? = null
)
