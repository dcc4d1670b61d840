/*
 * Turns API models into ContentValues rows for the local tables. Plain fields go in through
 * ContentValues.put. Booleans, localized strings, instants and string lists go through the put
 * helpers. Nested objects and lists are stored as JSON text.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putListString
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiMobileCustomization
import com.calvinor.android.http.model.ApiSocialNetworkCapability
import com.calvinor.android.http.model.ApiSocialNetworkSetting
import com.calvinor.android.http.model.ApiTemplate
import com.calvinor.android.json.toJson2
import com.calvinor.android.json.toJsonType
import com.squareup.moshi.Types

/**
 * Writes a content as one Contents row, with the columns that cursorToApiContent reads back. Only
 * the authors' ids are stored. A content from a list carries no template, so without
 * includeTemplate the column is left out and an update keeps the template stored by the details.
 */
fun apiContentToContentValues(content: ApiContent, includeTemplate: Boolean): ContentValues =
    ContentValues().apply {
        put("content_id", content.identifier)
        // ContentValues.put with null still writes the key. A missing author therefore stores NULL
        // and clears the column on update, unlike the template, which is left out entirely.
        put("content_author_id", content.author?.resolvedId)
        putBoolean("content_can_mark_relevant", content.canMarkRelevant)
        put("content_comments_count", content.commentsCount)
        // The type is stored by its matcher, the string that ApiContentType.findByMatcher looks up
        // when the row is read.
        put("content_type", content.contentType?.matcher)
        putLocalizedString("content_url", content.contentUrl)
        ApiContent.ApiCustomContentTypeDetails.putInto(
            this, "content_custom_content_type_details", content.customContentTypeDetails
        )
        putLocalizedString("content_excerpt", content.excerpt)
        putBoolean("content_has_comment_widget", content.hasCommentEnabled)
        put("content_instance_id", content.instanceId)
        putBoolean("content_is_liked", content.isLiked)
        putBoolean("content_is_shareable", content.isShareable)
        put("content_likes_count", content.likesCount)
        putLocalizedString("content_link", content.link)
        putInstant("content_publication_date", content.publicationDate)
        putListString("content_tag_uuids", content.tagUuids)
        if (includeTemplate) {
            ApiTemplate.putTemplate(this, "content_template", content.template)
        }
        put("content_thumbnail", content.thumbnail)
        putLocalizedString("content_title", content.title)
        put("content_writer_id", content.writer?.resolvedId)
    }

/**
 * Writes a customer as one Customers row; the lists and the customization are stored as JSON.
 */
fun ApiCustomer.toContentValues(): ContentValues = ContentValues().apply {
    put("customer_id", id)
    put("customer_default_instance_id", defaultInstanceId)
    put("customer_features", features?.toJsonType(ApiCustomer.Feature.featureListType))
    put("customer_mobile_customization", mobileCustomization?.toJson2(ApiMobileCustomization::class.java))
    putListString("customer_mobile_instance_ids", mobileInstanceIds)
    putListString("customer_mobile_search_instance_ids", mobileSearchInstanceIds)
    put("customer_name", name)
    put("customer_slug", slug)
    // Types.newParameterizedType builds List<ApiSocialNetworkCapability> at run time, which gives
    // the serializer the element type that erasure would lose. A null list stores NULL.
    put(
        "customer_social_network_capabilities",
        socialNetworkCapabilities?.toJsonType(
            Types.newParameterizedType(List::class.java, ApiSocialNetworkCapability::class.java)
        )
    )
    put(
        "customer_social_network_settings",
        socialNetworkSettings?.toJsonType(
            Types.newParameterizedType(List::class.java, ApiSocialNetworkSetting::class.java)
        )
    )
}
