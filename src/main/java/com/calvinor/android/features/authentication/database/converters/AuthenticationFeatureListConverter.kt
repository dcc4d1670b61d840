/*
 * Column adapter that keeps a list of SocialNetworkFeature as one JSON text value. Encode and
 * decode share a single parameterized type, so what is written and what is read have the same
 * shape.
 */
package com.calvinor.android.features.authentication.database.converters

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

val authenticationFeatureListConverter = object : ColumnAdapter<List<SocialNetworkFeature>, String> {

    // Built once per adapter object for List<SocialNetworkFeature>, since a plain class token
    // loses the element type to erasure.
    private val type: Type = Types.newParameterizedType(List::class.java, SocialNetworkFeature::class.java)

    override fun decode(databaseValue: String): List<SocialNetworkFeature> {
        // A null parse result becomes an empty list rather than an error.
        return databaseValue.fromDbJsonType(type) ?: emptyList()
    }

    override fun encode(value: List<SocialNetworkFeature>): String {
        return value.toDbJsonType(type)
    }
}
