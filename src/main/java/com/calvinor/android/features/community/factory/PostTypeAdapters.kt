/*
 * Provides two SQLDelight adapters for PostType stored as JSON text: typeAdapter for one value,
 * keyed by the plain class, and listAdapter for a list whose entries may be null, keyed by a Moshi
 * List<PostType> type.
 */
package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val typeAdapter = object : ColumnAdapter<PostType, String> {
    override fun decode(databaseValue: String): PostType {
        // Throws IllegalArgumentException when parsing yields null.
        return requireNotNull(databaseValue.fromDbJson(PostType::class.java))
    }

    override fun encode(value: PostType): String {
        return value.toDbJson(PostType::class.java)
    }
}

val postTypeListType: Type = Types.newParameterizedType(
    List::class.java,
    PostType::class.java
)

val listAdapter = object : ColumnAdapter<List<PostType?>, String> {
    override fun decode(databaseValue: String): List<PostType?> {
        // A null parse result decodes as an empty list, and the explicit type argument fixes the
        // returned element type.
        return requireNotNull(databaseValue.fromDbJsonType<List<PostType?>>(postTypeListType) ?: emptyList())
    }

    override fun encode(value: List<PostType?>): String {
        return value.toDbJsonType(postTypeListType)
    }
}
