/*
 * Optional logo and theme; the theme pairs a primary color with a background flag.
 */
package com.calvinor.android.features.base.model

data class Customization(
        val logo: String?,
        val theme: Theme?
) {

    data class Theme(
        val primaryAsBackground: Boolean,
        val primaryColor: Int
    )
}
