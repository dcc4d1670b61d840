package com.calvinor.android.features.community.factory

import com.calvinor.android.cursor.fromDbJson
import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJson
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.community.data.model.PostType
import com.squareup.moshi.Types
import g.e.a.a
import java.lang.reflect.Type

/**
 * Single PostType values must decode to non-null; a null result throws IllegalArgumentException.
 */
val typeAdapter = object : a<PostType, String> {
    override fun b(databaseValue: String): PostType {
        return requireNotNull(fromDbJson(databaseValue, PostType::class.java))
    }

    override fun a(value: PostType): String {
        return toDbJson(value, PostType::class.java)
    }
}

val postTypeListType: Type = Types.newParameterizedType(
    List::class.java,
    PostType::class.java
)

val listAdapter = object : a<List<PostType?>, String> {
    override fun b(databaseValue: String): List<PostType?> {
        // requireNotNull never fires here, because the elvis already replaces null with an empty
        // list; entries may still be null.
        return requireNotNull(fromDbJsonType<List<PostType?>>(databaseValue, postTypeListType) ?: emptyList())
    }

    override fun a(value: List<PostType?>): String {
        return toDbJsonType(value, postTypeListType)
    }
}
