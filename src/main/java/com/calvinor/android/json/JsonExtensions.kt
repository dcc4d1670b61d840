package com.calvinor.android.json

import com.calvinor.android.http.model.CalviNorConverter
import java.lang.reflect.Type

/**
 * Parsing uses the shared CALVINOR_MOSHI instance; fromJson may return null, for example for JSON
 * null.
 */
fun <T> String.asJsonToType(classOfT: Class<T>): T? {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(classOfT).fromJson(this)
}

fun <T> String.asJsonToType(type: Type): T? {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(type).fromJson(this)
}

fun <T> T.toJsonCalvinor(classOfT: Class<T>): String {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(classOfT).toJson(this)
}

/**
 * Use the Type overload for generic types such as lists, whose element type a Class cannot carry.
 */
fun <T> T.toJsonCalvinor(type: Type): String {
    return CalviNorConverter.CALVINOR_MOSHI.adapter<T>(type).toJson(this)
}
