/*
 * Converts DbStaticNavigationNode to and from JSON with Moshi, covering seven keys. fromJson
 * collects fields into nullable locals as keys arrive in any order. It then constructs the node,
 * requiring id, type and title. Children are decoded by a list adapter whose elements resolve to a
 * node adapter, so nested trees recurse through fromJson one level per child list. toJson writes
 * every key in declaration order, and a whole subtree is written through the same recursion.
 */
package com.calvinor.android.features.staticnavigation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DbStaticNavigationNodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<DbStaticNavigationNode>() {
  /**
   * Positions 0 to 6 here must stay aligned with the numbered when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "children",
      "pageId", "pageType", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The type key is read as a NavigationNodeType.
   */
  private val dbStaticNavigationNodeTypeAdapter: JsonAdapter<NavigationNodeType> =
      moshi.adapter(NavigationNodeType::class.java, emptySet(), "type")

  private val dbStaticNavigationLocalizedStringAdapter:
      JsonAdapter<DbStaticNavigationLocalizedString> =
      moshi.adapter(DbStaticNavigationLocalizedString::class.java, emptySet(), "title")

  /**
   * The element type DbStaticNavigationNode makes this adapter recurse into the node adapter for
   * every child.
   */
  private val nullableListOfDbStaticNavigationNodeAdapter:
      JsonAdapter<List<DbStaticNavigationNode>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DbStaticNavigationNode::class.java),
      emptySet(), "children")

  /**
   * Shared by pageId and url, since both are optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pageId")

  /**
   * Despite its name, this adapter handles NavigationScope values for the pageType key.
   */
  private val nullableDbStaticNavigationPageTypeAdapter:
      JsonAdapter<NavigationScope?> =
      moshi.adapter(NavigationScope::class.java, emptySet(), "pageType")

  /**
   * If a key appears twice, the later value overwrites the earlier one. Deep nesting in children
   * adds a call level for each tree level.
   */
  public override fun fromJson(reader: JsonReader): DbStaticNavigationNode {
    var id: String? = null
    var type: NavigationNodeType? = null
    var title: DbStaticNavigationLocalizedString? = null
    var children: List<DbStaticNavigationNode>? = null
    var pageId: String? = null
    var pageType: NavigationScope? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id, type or title fails immediately. Keys 3 to 6 accept null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = dbStaticNavigationNodeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "type", "type", reader)
        2 -> title = dbStaticNavigationLocalizedStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        // A missing or null children key leaves the list null rather than empty.
        3 -> children = nullableListOfDbStaticNavigationNodeAdapter.fromJson(reader)
        4 -> pageId = nullableStringAdapter.fromJson(reader)
        5 -> pageType = nullableDbStaticNavigationPageTypeAdapter.fromJson(reader)
        6 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent id, type or title throws missingProperty here. Absent optional keys stay null.
    return DbStaticNavigationNode(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        children = children,
        pageId = pageId,
        pageType = pageType,
        url = url
    )
  }

  public override fun toJson(writer: JsonWriter, value: DbStaticNavigationNode?): Unit {
    // Writing null is refused; a nullSafe wrapper is needed to emit JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    dbStaticNavigationNodeTypeAdapter.toJson(writer, value.type)
    writer.name("title")
    dbStaticNavigationLocalizedStringAdapter.toJson(writer, value.title)
    writer.name("children")
    // A non-null children list is written element by element through the node adapter, producing
    // the full subtree.
    nullableListOfDbStaticNavigationNodeAdapter.toJson(writer, value.children)
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value.pageId)
    writer.name("pageType")
    nullableDbStaticNavigationPageTypeAdapter.toJson(writer, value.pageType)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * The capacity of 44 matches "GeneratedJsonAdapter(" at 21 characters, "DbStaticNavigationNode"
   * at 22 and ")" at 1.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DbStaticNavigationNode").append(')')
  }
}
