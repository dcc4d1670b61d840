/*
 * Converts between JSON objects and ApiShareableContent for Moshi, passing each property to a
 * per-type adapter built once from the Moshi instance. Reading matches each JSON name against a
 * fixed options table and stores its value in a local variable. It also records which optional
 * properties appeared in a bit mask. It then builds the object through a cached reflective
 * constructor that takes that mask, so absent properties get the class's own defaults. Writing
 * emits all fourteen names in a fixed order. A null or missing id, createdAt, canShare or
 * resolvedSocialNetworks raises a JsonDataException from Moshi's Util helpers.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that reads and writes [ApiShareableContent].
 */
class ApiShareableContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiShareableContent>() {

  /**
   * selectName returns the position of a matched name in this table, or -1 if none matches, so
   * this order must match the numbered branches in fromJson and the bit positions used in its
   * mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "createdAt",
      "canShare",
      "updatedAt",
      "status",
      "suggestedComment",
      "title",
      "link",
      "mediaList",
      "socialNetworks",
      "program",
      "resolvedSocialNetworks",
      "topics",
      "type")

  /**
   * The third argument names the property for Moshi's error messages; each adapter below follows
   * the same pattern.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
      emptySet(), "createdAt")

  /**
   * Requested as the primitive boolean type, matching the primitive canShare parameter of the
   * constructor looked up in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "canShare")

  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "updatedAt")

  private val nullableApiShareableStatusAdapter: JsonAdapter<ApiShareableStatus?> =
      moshi.adapter(ApiShareableStatus::class.java, emptySet(), "status")

  /**
   * Shared by suggestedComment and title, since both have this type.
   */
  private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> =
      moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "suggestedComment")

  private val nullableApiShareableLinkAdapter: JsonAdapter<ApiShareableLink?> =
      moshi.adapter(ApiShareableLink::class.java, emptySet(), "link")

  private val nullableListOfApiShareableMediaAdapter:
      JsonAdapter<List<ApiShareableMedia>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiShareableMedia::class.java),
          emptySet(), "mediaList")

  private val nullableListOfApiSocialNetworkAdapter:
      JsonAdapter<List<ApiSocialNetwork>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetwork::class.java),
          emptySet(), "socialNetworks")

  private val nullableApiProgramAdapter: JsonAdapter<ApiProgram?> =
      moshi.adapter(ApiProgram::class.java, emptySet(), "program")

  /**
   * Non-nullable list type: fromJson rejects an explicit JSON null for resolvedSocialNetworks
   * instead of storing it.
   */
  private val listOfApiShareableContentSocialNetworkAdapter:
      JsonAdapter<List<ApiShareableContentSocialNetwork>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, ApiShareableContentSocialNetwork::class.java),
          emptySet(), "resolvedSocialNetworks")

  private val nullableListOfApiTopicAdapter: JsonAdapter<List<ApiTopic>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiTopic::class.java),
          emptySet(), "topics")

  private val nullableApiShareableTypeAdapter: JsonAdapter<MediaType?> =
      moshi.adapter(MediaType::class.java, emptySet(), "type")

  /**
   * Caches the constructor found by reflection in fromJson; volatile so a lookup done on one
   * thread is visible to others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiShareableContent>? = null

  /**
   * Every local starts as null; after endObject they are checked and passed in constructor order
   * together with the mask.
   */
  override fun fromJson(reader: JsonReader): ApiShareableContent {
    var id: String? = null
    var createdAt: Instant? = null
    var canShare: Boolean? = null
    var updatedAt: Instant? = null
    var status: ApiShareableStatus? = null
    var suggestedComment: ApiLocalizedValue? = null
    var title: ApiLocalizedValue? = null
    var link: ApiShareableLink? = null
    var mediaList: List<ApiShareableMedia>? = null
    var socialNetworks: List<ApiSocialNetwork>? = null
    var program: ApiProgram? = null
    var resolvedSocialNetworks: List<ApiShareableContentSocialNetwork>? = null
    var topics: List<ApiTopic>? = null
    var type: MediaType? = null
    // Starts with all bits set; reading an optional property clears the bit at its index in
    // options, and the constructor uses the class default for every parameter whose bit stays set.
    // Example: if only updatedAt (bit 3, value 8) and title (bit 6, value 64) are present, mask
    // ends as -1 - 8 - 64 = -73.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once with unexpectedNull; an absent id is only caught after
          // the loop, by missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          createdAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
        }
        2 -> {
          canShare = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canShare",
              "canShare", reader)
        }
        3 -> {
          // The bit is cleared even when the JSON value is null, so an explicit null overrides the
          // default while an absent name keeps it.
          updatedAt = nullableInstantAdapter.fromJson(reader)
          mask = mask and 0xfffffff7L.toInt()
        }
        4 -> {
          status = nullableApiShareableStatusAdapter.fromJson(reader)
        }
        5 -> {
          suggestedComment = nullableApiLocalizedValueAdapter.fromJson(reader)
          mask = mask and 0xffffffdfL.toInt()
        }
        6 -> {
          title = nullableApiLocalizedValueAdapter.fromJson(reader)
          mask = mask and 0xffffffbfL.toInt()
        }
        7 -> {
          link = nullableApiShareableLinkAdapter.fromJson(reader)
          mask = mask and 0xffffff7fL.toInt()
        }
        8 -> {
          mediaList = nullableListOfApiShareableMediaAdapter.fromJson(reader)
          mask = mask and 0xfffffeffL.toInt()
        }
        9 -> {
          socialNetworks = nullableListOfApiSocialNetworkAdapter.fromJson(reader)
          mask = mask and 0xfffffdffL.toInt()
        }
        10 -> {
          program = nullableApiProgramAdapter.fromJson(reader)
          mask = mask and 0xfffffbffL.toInt()
        }
        11 -> {
          resolvedSocialNetworks = listOfApiShareableContentSocialNetworkAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("resolvedSocialNetworks", "resolvedSocialNetworks", reader)
        }
        12 -> {
          topics = nullableListOfApiTopicAdapter.fromJson(reader)
          mask = mask and 0xffffefffL.toInt()
        }
        13 -> {
          type = nullableApiShareableTypeAdapter.fromJson(reader)
          mask = mask and 0xffffdfffL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Looks up the constructor Kotlin generates for default arguments, which takes the fourteen
    // properties, then the int mask, then the marker parameter, and stores it for later calls.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ApiShareableContent> = this.constructorRef ?:
        ApiShareableContent::class.java.getDeclaredConstructor(String::class.java, Instant::class.java,
            Boolean::class.javaPrimitiveType, Instant::class.java, ApiShareableStatus::class.java,
            ApiLocalizedValue::class.java, ApiLocalizedValue::class.java,
            ApiShareableLink::class.java, List::class.java, List::class.java, ApiProgram::class.java,
            List::class.java, List::class.java, MediaType::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A required value still null at this point was never present in the object, so
    // missingProperty reports it; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        canShare ?: throw Util.missingProperty("canShare", "canShare", reader),
        updatedAt,
        status,
        suggestedComment,
        title,
        link,
        mediaList,
        socialNetworks,
        program,
        resolvedSocialNetworks ?: throw Util.missingProperty("resolvedSocialNetworks",
            "resolvedSocialNetworks", reader),
        topics,
        type,
        mask,
        null
    )
  }

  /**
   * Rejects a null value outright; otherwise writes the fourteen names in the same order as
   * options and hands null values to the adapters, so how nulls appear is left to the writer.
   */
  override fun toJson(writer: JsonWriter, value: ApiShareableContent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("createdAt")
    instantAdapter.toJson(writer, value.createdAt)
    writer.name("canShare")
    booleanAdapter.toJson(writer, value.canShare)
    writer.name("updatedAt")
    nullableInstantAdapter.toJson(writer, value.updatedAt)
    writer.name("status")
    nullableApiShareableStatusAdapter.toJson(writer, value.status)
    writer.name("suggestedComment")
    nullableApiLocalizedValueAdapter.toJson(writer, value.suggestedComment)
    writer.name("title")
    nullableApiLocalizedValueAdapter.toJson(writer, value.title)
    writer.name("link")
    nullableApiShareableLinkAdapter.toJson(writer, value.link)
    writer.name("mediaList")
    nullableListOfApiShareableMediaAdapter.toJson(writer, value.mediaList)
    writer.name("socialNetworks")
    nullableListOfApiSocialNetworkAdapter.toJson(writer, value.socialNetworks)
    writer.name("program")
    nullableApiProgramAdapter.toJson(writer, value.program)
    writer.name("resolvedSocialNetworks")
    listOfApiShareableContentSocialNetworkAdapter.toJson(writer, value.resolvedSocialNetworks)
    writer.name("topics")
    nullableListOfApiTopicAdapter.toJson(writer, value.topics)
    writer.name("type")
    nullableApiShareableTypeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * The capacity 41 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ApiShareableContent").append(')') }
}
