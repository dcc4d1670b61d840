/*
 * Parses and writes ApiSocialDashboardItem, delegating each of its four fields to an adapter
 * obtained from Moshi for that field's type. fromJson fills local nullables while scanning keys in
 * any order, then builds the item directly because no property has a default. An explicit JSON
 * null fails immediately, and a key still missing at the end fails when the item is built. toJson
 * writes the four keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiSocialDashboardItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSocialDashboardItem>() {

    /**
     * Positions 0 to 3 match the when branches in fromJson, so reordering them would send values
     * to the wrong adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shareableContent",
        "firstSharers",
        "stats",
        "sharedByCurrentUser"
    )

    private val apiShareableContentAdapter: JsonAdapter<ApiShareableContent> =
        moshi.adapter(ApiShareableContent::class.java, emptySet(), "shareableContent")

    /**
     * Types.newParameterizedType builds the List<ApiUser> type, so Moshi returns a list adapter
     * that knows its element type rather than one for a raw List.
     */
    private val listOfApiUserAdapter: JsonAdapter<List<ApiUser>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiUser::class.java),
            emptySet(),
            "firstSharers"
        )

    private val apiShareStatsAdapter: JsonAdapter<ApiShareStats> =
        moshi.adapter(ApiShareStats::class.java, emptySet(), "shareStats")

    private val apiSharedSocialNetworkAdapter: JsonAdapter<ApiSharedSocialNetwork> =
        moshi.adapter(ApiSharedSocialNetwork::class.java, emptySet(), "sharedSocialNetwork")

    override fun fromJson(reader: JsonReader): ApiSocialDashboardItem {
        reader.beginObject()
        var shareableContent: ApiShareableContent? = null
        var firstSharers: List<ApiUser>? = null
        var shareStats: ApiShareStats? = null
        var sharedSocialNetwork: ApiSharedSocialNetwork? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    shareableContent = apiShareableContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareableContent", "shareableContent", reader)
                }
                1 -> {
                    // A present key with a null value throws here, while an empty array is
                    // accepted and yields an empty list.
                    firstSharers = listOfApiUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstSharers", "firstSharers", reader)
                }
                2 -> {
                    // Util.unexpectedNull takes the property name first and the JSON name second,
                    // so this error names both shareStats and stats.
                    shareStats = apiShareStatsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareStats", "stats", reader)
                }
                3 -> {
                    sharedSocialNetwork = apiSharedSocialNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharedSocialNetwork", "sharedByCurrentUser", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field whose key never appeared is still null here, and the first such field in this
        // argument order raises missingProperty. A repeated key simply overwrote its earlier value
        // during the scan.
        return ApiSocialDashboardItem(
            shareableContent = shareableContent ?: throw Util.missingProperty("shareableContent", "shareableContent", reader),
            firstSharers = firstSharers ?: throw Util.missingProperty("firstSharers", "firstSharers", reader),
            shareStats = shareStats ?: throw Util.missingProperty("shareStats", "stats", reader),
            sharedSocialNetwork = sharedSocialNetwork ?: throw Util.missingProperty("sharedSocialNetwork", "sharedByCurrentUser", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialDashboardItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("shareableContent")
        apiShareableContentAdapter.toJson(writer, value.shareableContent)
        writer.name("firstSharers")
        listOfApiUserAdapter.toJson(writer, value.firstSharers)
        writer.name("stats")
        apiShareStatsAdapter.toJson(writer, value.shareStats)
        writer.name("sharedByCurrentUser")
        apiSharedSocialNetworkAdapter.toJson(writer, value.sharedSocialNetwork)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiSocialDashboardItem").append(')')
    }
}
