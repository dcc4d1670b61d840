package com.calvinor.android.json

import com.calvinor.android.http.model.CalviNorConverter
import java.lang.reflect.Type

/**
 * Parsing uses the shared CALVINOR_MOSHI instance; fromJson may return null, for example for JSON
 * null.
 */
fun <T> String.fromJson(classOfT: Class<T>): T? {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(classOfT).fromJson(this)
}

fun <T> String.fromJsonType(type: Type): T? {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(type).fromJson(this)
}

fun <T> T.toJson(classOfT: Class<T>): String {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(classOfT).toJson(this)
}

/**
 * Use the Type overload for generic types such as lists, whose element type a Class cannot carry.
 */
fun <T> T.toJsonType(type: Type): String {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(type).toJson(this)
}

inline fun <reified T : Any> String.fromJson(): T? = fromJson(T::class.java)

fun <T> T.toJson2(classOfT: Class<T>): String = toJson(classOfT)

inline fun <reified T : Any> T.toJson2(): String = toJson(T::class.java)

/**
 * Writes a value whose type is only known at run time, such as a tree read by readJsonValue().
 */
fun <T> T?.toJsonType(): String = CalviNorConverter.CALVINOR_MOSHI.adapter(Any::class.java).toJson(this)
