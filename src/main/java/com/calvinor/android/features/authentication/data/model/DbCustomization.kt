package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonClass

/**
 * A customization.
 *
 * @property logo the logo.
 * @property theme theme details.
 */
@JsonClass(generateAdapter = true)
data class DbCustomization(val logo: String?, val theme: DbTheme?) {

    /**
     * A theme.
     *
     * @property primaryAsBackground true if primary color will be apply as background.
     * @property primaryColor the primary colour.
     */
    @JsonClass(generateAdapter = true)
    data class DbTheme(val primaryAsBackground: Boolean, val primaryColor: Int)
}
