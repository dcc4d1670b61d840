/*
 * Holds one Moshi instance configured for JSON kept in the local database and exposes generic read
 * and write helpers on top of it. The instance registers IdJsonAdapter for DbInstant, a string-map
 * adapter and enum adapters that tolerate unknown names. Every helper asks it for an adapter,
 * either by class or by reflective Type. Reads return null when the JSON is the literal null.
 */
package com.calvinor.android.cursor

import com.calvinor.android.db.converter.IdJsonAdapter
import com.calvinor.android.db.converter.StringMapJsonAdapter
import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.features.community.data.model.CommunityAccessLevel
import com.calvinor.android.features.community.data.model.DriveProvider
import com.calvinor.android.features.community.data.model.PostType
import com.calvinor.android.features.community.data.model.VoteDirection
import com.calvinor.android.features.core.data.model.DbFeatureModuleType
import com.calvinor.android.features.user.directory.data.model.ApiContactType
import com.calvinor.android.features.user.directory.data.model.ApiFieldType
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

private val DB_CALVINOR_MOSHI = run {
    val moshiBuilder = Moshi.Builder()
    // DbInstant values go through IdJsonAdapter, so their stored form follows that adapter rather
    // than Moshi's default.
    moshiBuilder.add(DbInstant::class.java, IdJsonAdapter())
    // Registered for StringMapJsonAdapter.mapType only, so a map must be requested with exactly
    // that Type to use this adapter.
    moshiBuilder.add(StringMapJsonAdapter.mapType, StringMapJsonAdapter())
    // Enum types are read with a null fallback for unknown values
    moshiBuilder.add(
        DbFeatureModuleType::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(DbFeatureModuleType::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        CommunityAccessLevel::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(CommunityAccessLevel::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        DriveProvider::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(DriveProvider::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        PostType::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(PostType::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        VoteDirection::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(VoteDirection::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        ApiContactType::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(ApiContactType::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.add(
        ApiFieldType::class.java,
        com.squareup.moshi.adapters.EnumJsonAdapter.create(ApiFieldType::class.java).withUnknownFallback(null).nullSafe()
    )
    moshiBuilder.build()
}

/**
 * Malformed JSON or a mismatched shape makes Moshi throw rather than return null.
 */
fun <T> String.fromDbJson(classOfT: Class<T>): T? = DB_CALVINOR_MOSHI
    .adapter(classOfT)
    .fromJson(this)

/**
 * Use this overload for generic targets such as lists, passing a Type from
 * Types.newParameterizedType; the result type T is not checked against that Type.
 */
fun <T> String.fromDbJsonType(type: Type): T? = DB_CALVINOR_MOSHI
    .adapter<T>(type)
    .fromJson(this)

fun <T> T.toDbJson(classOfT: Class<T>): String = DB_CALVINOR_MOSHI
    .adapter(classOfT)
    .toJson(this)

fun <T> T.toDbJsonType(type: Type):
    String = DB_CALVINOR_MOSHI
    .adapter<T>(type)
    .toJson(this)
