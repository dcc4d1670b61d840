/*
 * Converts CommentSaveRequest to and from a JSON object with Moshi, mapping JSON keys to
 * properties such as "id" to commentId, "content" to commentableItemId and "parent" to parentId.
 * fromJson reads each known key through a delegate adapter built once in the constructor and
 * records in a bit mask which optional keys appeared. It then builds the object through Kotlin's
 * defaults constructor, so absent keys take the class defaults. toJson writes all ten keys in a
 * fixed order with the same delegates, and the reflected constructor is cached in a shared field.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ContentStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CommentSaveRequest>() {
  /**
   * Key order fixes the indices selectName returns in fromJson ("id" is 0, "version" is 9), so
   * reordering this list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content",
      "files", "images", "links", "mentions", "parent", "status", "text", "version")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "commentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "commentableItemId")

  private val nullableListOfDocumentAdapter: JsonAdapter<List<CommentSaveRequest.Document>?> =
      moshi.adapter<List<CommentSaveRequest.Document>?>(Types.newParameterizedType(List::class.java,
      CommentSaveRequest.Document::class.java), emptySet(), "files")

  private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> =
      moshi.adapter<List<ApiLink>?>(Types.newParameterizedType(List::class.java, ApiLink::class.java),
      emptySet(), "links")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "mentions")

  private val nullableApiStatusAdapter: JsonAdapter<ContentStatus?> =
      moshi.adapter<ContentStatus?>(ContentStatus::class.java, emptySet(), "status")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "text")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "version")

  /**
   * Null until the first fromJson call looks the constructor up; volatile so a constructor stored
   * by one thread is seen by others, which then skip the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CommentSaveRequest>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CommentSaveRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): CommentSaveRequest {
    var commentId: String? = null
    var commentableItemId: String? = null
    var files: List<CommentSaveRequest.Document>? = null
    var images: List<CommentSaveRequest.Document>? = null
    var links: List<ApiLink>? = null
    var mentions: List<String>? = null
    var parentId: String? = null
    var status: ContentStatus? = null
    var text: LocalizedString? = null
    var version: Int? = null
    // Every bit starts set, meaning "use the default" for the constructor parameter at that
    // position, and each optional key found clears its bit. For example, reading "id" then "files"
    // gives -1 and 0xfffffffe = -2, then -2 and 0xfffffffb = -6, so parameters 0 and 2 take the
    // read values.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for an unlisted key; a repeated
      // key is read again and its later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          commentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          commentableItemId = stringAdapter.fromJson(reader)
          // commentableItemId has no default bit: a JSON null for "content" fails here, and an
          // absent "content" fails at construction with missingProperty.
          if (commentableItemId == null) {
            throw Util.unexpectedNull("commentableItemId", "content", reader)
          }
        }
        2 -> {
          files = nullableListOfDocumentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          images = nullableListOfDocumentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          links = nullableListOfApiLinkAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          mentions = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          parentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          status = nullableApiStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          text = nullableLocalizedStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          version = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, leaving the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommentSaveRequest> = this.constructorRef ?:
        CommentSaveRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        List::class.java, List::class.java, List::class.java, List::class.java, String::class.java,
        ContentStatus::class.java, LocalizedString::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
            it }
    // Arguments must follow the reflected parameter list: ten property values in declaration
    // order, then mask0, then null for the marker slot; a count or type mismatch makes newInstance
    // throw.
    return localConstructor.newInstance(
        commentId,
        commentableItemId ?: throw Util.missingProperty("commentableItemId", "content", reader),
        files,
        images,
        links,
        mentions,
        parentId,
        status,
        text,
        version,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentSaveRequest?) {
    // A null value is rejected rather than written as JSON null; nullSafe() wrapping is what
    // permits nulls.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties go to the nullable delegates, which emit JSON null, and the writer's
    // serializeNulls setting decides whether those names appear.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.commentId)
    writer.name("content")
    stringAdapter.toJson(writer, value.commentableItemId)
    writer.name("files")
    nullableListOfDocumentAdapter.toJson(writer, value.files)
    writer.name("images")
    nullableListOfDocumentAdapter.toJson(writer, value.images)
    writer.name("links")
    nullableListOfApiLinkAdapter.toJson(writer, value.links)
    writer.name("mentions")
    nullableListOfStringAdapter.toJson(writer, value.mentions)
    writer.name("parent")
    nullableStringAdapter.toJson(writer, value.parentId)
    writer.name("status")
    nullableApiStatusAdapter.toJson(writer, value.status)
    writer.name("text")
    nullableLocalizedStringAdapter.toJson(writer, value.text)
    writer.name("version")
    nullableIntAdapter.toJson(writer, value.version)
    writer.endObject()
  }
}
