/*
 * Holds one shared Moshi instance and two generic extensions that turn values to and from JSON
 * strings for storing navigation locally.
 */
package com.calvinor.android.features.staticnavigation.local

import com.calvinor.android.features.staticnavigation.data.model.NavigationNodeType
import com.calvinor.android.features.staticnavigation.data.model.NavigationScope
import com.calvinor.android.features.staticnavigation.moshi.StringMapAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

/**
 * Enum values the adapters do not recognise are read as null instead of failing, and nullSafe lets
 * JSON null through; string maps use StringMapAdapter.
 */
private val moshi = Moshi.Builder()
    .add(NavigationNodeType::class.java, EnumJsonAdapter.create(NavigationNodeType::class.java).withUnknownFallback(null).nullSafe())
    .add(NavigationScope::class.java, EnumJsonAdapter.create(NavigationScope::class.java).withUnknownFallback(null).nullSafe())
    .add(StringMapAdapter.type, StringMapAdapter())
    .build()

fun <T> String.staticNavigationDbDeserialize(classOfT: Class<T>): T? {
    // Returns null when the JSON is the literal null; malformed JSON makes Moshi throw.
    return moshi.adapter(classOfT).fromJson(this)
}

fun <T> T.serialize(classOfT: Class<T>): String {
    return moshi.adapter(classOfT).toJson(this)
}
