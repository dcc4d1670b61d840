/*
 * Reads required string arguments out of a screen's Bundle.
 */
package com.calvinor.android.arguments

import android.os.Bundle

/**
 * Reads a screen's required arguments.
 */
object BundleArgs {

    /**
     * An absent key or null value throws IllegalArgumentException naming the key.
     */
    @JvmStatic
    fun getStringArg(arguments: Bundle, key: String): String =
        requireNotNull(arguments.getString(key)) { "Missing argument $key" }
}
