/*
 * Holds a link's required url plus an optional description, image URLs, language, thumbnail index
 * and title, each defaulting to null.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbLink(val description: String? = null,
                  val imageUrls: List<String>? = null,
                  val lang: String? = null,
                  val thumbnailIndex: Int? = null,
                  val title: String? = null,
                  val url: String)
