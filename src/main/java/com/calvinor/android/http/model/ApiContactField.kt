/*
 * Holds one contact entry read from JSON: three required string ids, a required but nullable type,
 * and six fields whose defaults apply when their key is absent.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.user.directory.data.model.ApiContactType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ApiContactFieldJsonAdapter calls this constructor reflectively, so its parameter order and types
 * must stay in step with it.
 */
@JsonClass(generateAdapter = true)
data class ApiContactField(

    @Json(name = "id")
    val id: String,

    @Json(name = "organizationId")
    val organizationId: String,

    @Json(name = "userId")
    val userId: String,

    @Json(name = "type")
    val type: ApiContactType?,

    @Json(name = "contactId")
    val contactId: String? = null,

    @Json(name = "url")
    val url: String? = null,

    @Json(name = "title")
    val title: ApiLocalizedValue? = null,

    @Json(name = "iconUrl")
    val iconUrl: String? = null,

    @Json(name = "preferredContact")
    val preferredContact: Boolean? = false,

    @Json(name = "editable")
    val editable: Boolean? = false
)
