/*
 * Converts between a string-keyed map of Parcelables and a Bundle, one entry per key. The public
 * inline functions delegate to the private helpers below.
 */
package com.calvinor.android.features.attachment.model

import android.os.Bundle
import android.os.Parcelable

/**
 * Transforms a map of parcelable to a bundle
 */
@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
inline fun <V : Parcelable> Map<String, V>.toBundle(): Bundle = putParcelables(this)

/**
 * Transforms a bundle to a map of parcelable
 */
@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
inline fun <V : Parcelable> Bundle.fromBundle(): Map<String, V> = readParcelables(this)

@Suppress("UNCHECKED_CAST")
private fun <V : Parcelable> putParcelables(map: Map<String, V>): Bundle {
    val bundle = Bundle()
    for (key in map.keys) {
        bundle.putParcelable(key, map[key])
    }
    return bundle
}

@Suppress("UNCHECKED_CAST")
private fun <V : Parcelable> readParcelables(bundle: Bundle): Map<String, V> {
    val map = mutableMapOf<String, V>()
    for (key in bundle.keySet()) {
        // A key whose value reads back as null is skipped, so the map can have fewer entries than
        // the bundle has keys.
        bundle.getParcelable<V>(key)?.let {
            map[key] = it
        }
    }
    // Returns a read-only copy of the map that was built.
    return map.toMap()
}
