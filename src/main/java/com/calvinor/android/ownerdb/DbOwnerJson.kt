package com.calvinor.android.ownerdb

import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * A single Moshi instance with no custom adapters is shared by every helper here, so types needing
 * adapters like IdJsonAdapter are not handled by it.
 */
private val DB_OWNER_MOSHI = Moshi.Builder().build()

/**
 * Deserialize this string to T, thanks to the given type token
 * @param classOfT The [Class] token of the target object
 */
fun <T> String.fromDbJson(classOfT: Class<T>): T? = DB_OWNER_MOSHI.adapter(classOfT).fromJson(this)

/**
 * Deserialize this string to T, thanks to the given type token
 * @param type The [Type] token of the target object. (Im particular for [List] of T we need this)
 */
fun <T> String.fromDbJsonType(type: Type): T? = DB_OWNER_MOSHI.adapter<T>(type).fromJson(this)

/**
 * Serialize this object T to a Json String the type token given in parameter
 *
 * @param classOfT The [Class] token of the target json.
 */
fun <T : Any?> T.toDbJson(classOfT: Class<T>): String {
    // Moshi writes the JSON literal null when this receiver is null.
    return DB_OWNER_MOSHI.adapter(classOfT).toJson(this)
}

/**
 * Serialize this object T to a Json String the type token given in parameter
 *
 * @param type The [Type] token of the target json. (Im particular for [List] of T we need this)
 */
fun <T> T.toDbJsonType(type: Type): String {
    return DB_OWNER_MOSHI.adapter<T>(type).toJson(this)
}
