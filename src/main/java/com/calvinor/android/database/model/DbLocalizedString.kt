/*
 * Holds a map of language keys to strings, which Moshi stores through a generated adapter.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLocalizedString(val localizedString: LinkedHashMap<String, String>)
