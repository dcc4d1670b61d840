/*
 * Converts CommentSaveRequest.Document to and from a JSON object with Moshi; the key "content"
 * holds documentFiles and "instance" holds instanceId. fromJson reads known keys through delegates
 * created once per adapter, requires id, uid, uuid and content to be present and non-null, then
 * creates the object through Kotlin's defaults constructor with a bit mask choosing which defaults
 * apply. toJson writes all eight keys in the order of options.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.DriveType
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiDocumentFile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentSaveRequest_DocumentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentSaveRequest.Document>() {
  /**
   * Positions here are the indices the when branches in fromJson match: "id" is 0 and "source" is
   * 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "description",
      "content", "instance", "name", "source")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "description")

  private val listOfApiDocumentFileAdapter: JsonAdapter<List<ApiDocumentFile>> =
      moshi.adapter<List<ApiDocumentFile>>(Types.newParameterizedType(List::class.java,
      ApiDocumentFile::class.java), emptySet(), "documentFiles")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "instanceId")

  private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<DriveType?> =
      moshi.adapter<DriveType?>(DriveType::class.java, emptySet(), "source")

  /**
   * Filled on the first fromJson call and reused afterwards; volatile so the stored constructor is
   * visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<CommentSaveRequest.Document>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CommentSaveRequest.Document").append(')')
    }

  override fun fromJson(reader: JsonReader): CommentSaveRequest.Document {
    var id: String? = null
    var uid: String? = null
    var uuid: String? = null
    var description: LocalizedString? = null
    var documentFiles: List<ApiDocumentFile>? = null
    var instanceId: String? = null
    var name: LocalizedString? = null
    var source: DriveType? = null
    // Bit 7 matches source, the eighth constructor parameter; with "source" absent mask0 stays -1
    // and the constructor uses source's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // Each of id, uid and uuid must be a non-null string: a JSON null fails here naming
          // property and key, and a missing key fails at construction with missingProperty.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          uid = stringAdapter.fromJson(reader)
          if (uid == null) {
            throw Util.unexpectedNull("uid", "uid", reader)
          }
        }
        2 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
            throw Util.unexpectedNull("uuid", "uuid", reader)
          }
        }
        3 -> description = nullableLocalizedStringAdapter.fromJson(reader)
        4 -> {
          documentFiles = listOfApiDocumentFileAdapter.fromJson(reader)
          // The error names property documentFiles and JSON key "content", since the two names
          // differ.
          if (documentFiles == null) {
            throw Util.unexpectedNull("documentFiles", "content", reader)
          }
        }
        5 -> {
          instanceId = nullableStringAdapter.fromJson(reader)
        }
        6 -> name = nullableLocalizedStringAdapter.fromJson(reader)
        7 -> {
          source = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
          // Clearing bit 7 passes the read value, null included, instead of the default; -1 and
          // 0xffffff7f gives -129.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommentSaveRequest.Document> =
        this.constructorRef ?:
            CommentSaveRequest.Document::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, LocalizedString::class.java, List::class.java,
            String::class.java, LocalizedString::class.java, DriveType::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
    // Argument order must match the reflected signature: eight property values, then mask0, then
    // null for the marker parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        uid ?: throw Util.missingProperty("uid", "uid", reader),
        uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        description,
        documentFiles ?: throw Util.missingProperty("documentFiles", "content", reader),
        instanceId,
        name,
        source,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentSaveRequest.Document?) {
    // A null document is rejected rather than written as JSON null; nullSafe() wrapping is what
    // permits nulls.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Required strings and the content list go through non-null delegates, while null values of
    // the nullable properties are written as JSON null or dropped according to the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("description")
    nullableLocalizedStringAdapter.toJson(writer, value.description)
    writer.name("content")
    listOfApiDocumentFileAdapter.toJson(writer, value.documentFiles)
    writer.name("instance")
    nullableStringAdapter.toJson(writer, value.instanceId)
    writer.name("name")
    nullableLocalizedStringAdapter.toJson(writer, value.name)
    writer.name("source")
    nullableApiDocumentProviderTypeAdapter.toJson(writer, value.source)
    writer.endObject()
  }
}
