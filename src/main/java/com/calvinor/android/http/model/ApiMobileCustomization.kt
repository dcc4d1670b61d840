/*
 * Holds four optional customization values parsed from JSON. FIELDS builds a FieldSelection naming
 * the same four keys, with the logo's url selection nested under logo.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileCustomization(
    @Json(name = "logo") val logo: ApiLogo? = null,
    @Json(name = "primaryAsBackground") val primaryAsBackground: Boolean? = null,
    @Json(name = "primaryColor") val primaryColor: String? = null,
    @Json(name = "secondaryColor") val secondaryColor: String? = null
) {

    companion object {

        private const val API_LOGO = "logo"
        private const val API_PRIMARY_AS_BACKGROUND = "primaryAsBackground"
        private const val API_PRIMARY_COLOR = "primaryColor"
        private const val API_SECONDARY_COLOR = "secondaryColor"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addQualifiedElement(API_LOGO, ApiLogo.FIELDS)
            .addElement(API_PRIMARY_AS_BACKGROUND)
            .addElement(API_PRIMARY_COLOR)
            .addElement(API_SECONDARY_COLOR)
            .build()
    }


    /**
     * Nested logo object; its FIELDS selects only url and is embedded by the outer FIELDS under
     * the logo key.
     */
    @JsonClass(generateAdapter = true)
    data class ApiLogo(@Json(name = "url") val url: String?) {
        companion object {

            private const val API_URL = "url"
            val FIELDS: FieldSelection =
                FieldSelection.builder().addElement(API_URL).build()
        }
    }
}
