package com.calvinor.android.base

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * The id of this installation of the app: a random UUID written once to a file of the app's private
 * storage, then read back, so it stays the same until the app's data is cleared.
 */
object Installation {

    private const val FILE_NAME = "INSTALLATION"

    private var cached: String? = null

    @JvmStatic
    @Synchronized
    fun id(context: Context): String {
        cached?.let { return it }
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) {
            file.writeText(UUID.randomUUID().toString())
        }
        return file.readText().also { cached = it }
    }
}
