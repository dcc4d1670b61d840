/*
 * Converts ApiSearchItem to and from a JSON object with six optional keys, handing each value to
 * the Moshi adapter for its type. fromJson accepts the keys in any order and clears one bit of a
 * mask for each key it reads. It then builds the item through a constructor that also takes that
 * mask and a marker argument, so properties absent from the JSON keep the class's default values.
 * That constructor is looked up once and cached in a volatile field shared by all calls, and
 * toJson passes every property, null or not, to its adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiSearchItemJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchItem>() {
  /**
   * selectName returns a name's index in this list, so this order must match the when branches in
   * fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("article", "community", "metadata",
      "post", "snippet", "title")

  private val nullableApiContentAdapter: JsonAdapter<ApiContent?> =
      moshi.adapter(ApiContent::class.java, emptySet(), "article")

  private val nullableApiCommunityAdapter: JsonAdapter<ApiCommunity?> =
      moshi.adapter(ApiCommunity::class.java, emptySet(), "community")

  private val nullableApiMetadataAdapter: JsonAdapter<ApiMetadata?> =
      moshi.adapter(ApiMetadata::class.java, emptySet(), "metadata")

  private val nullableApiPostAdapter: JsonAdapter<ApiPost?> =
      moshi.adapter(ApiPost::class.java, emptySet(), "post")

  private val nullableApiSnippetAdapter: JsonAdapter<ApiSnippet?> =
      moshi.adapter(ApiSnippet::class.java, emptySet(), "snippet")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<ApiSearchItem>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ApiSearchItem").append(')')
    }

  override fun fromJson(reader: JsonReader): ApiSearchItem {
    var article: ApiContent? = null
    var community: ApiCommunity? = null
    var metadata: ApiMetadata? = null
    var post: ApiPost? = null
    var snippet: ApiSnippet? = null
    var title: String? = null
    // Cleared bits mark the properties read from JSON; the others keep their default values.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          article = nullableApiContentAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          community = nullableApiCommunityAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          metadata = nullableApiMetadataAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          post = nullableApiPostAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          snippet = nullableApiSnippetAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          // Worked example: if the JSON holds only "title", the mask goes from -1 to -1 and (1 shl
          // 5).inv(), which is -33, so only bit 5 is clear and the other five properties take
          // their defaults.
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Kotlin's default-argument constructor takes the six properties, an Int mask and a marker
    // type. Moshi's Util names that marker type, and the constructor is fetched by reflection only
    // while the cache is empty.
    val localConstructor: Constructor<ApiSearchItem> = this.constructorRef
        ?: ApiSearchItem::class.java.getDeclaredConstructor(ApiContent::class.java,
            ApiCommunity::class.java, ApiMetadata::class.java, ApiPost::class.java,
            ApiSnippet::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // mask0 tells the constructor which arguments to replace with defaults, and the trailing null
    // fills the marker slot.
    return localConstructor.newInstance(
        article,
        community,
        metadata,
        post,
        snippet,
        title,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSearchItem?) {
    // A null item cannot be written as an object here, so callers that need nulls must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("article")
    nullableApiContentAdapter.toJson(writer, value.article)
    writer.name("community")
    nullableApiCommunityAdapter.toJson(writer, value.community)
    writer.name("metadata")
    nullableApiMetadataAdapter.toJson(writer, value.metadata)
    writer.name("post")
    nullableApiPostAdapter.toJson(writer, value.post)
    writer.name("snippet")
    nullableApiSnippetAdapter.toJson(writer, value.snippet)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
