package com.calvinor.android.features.chat.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.calvinor.android.provider.MediaFiles
import logging.core.ErrorLogger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * Returns the file name of the file referenced by the uri.
 *
 * @param context A context.
 *
 * @return The file name as a string.
 */
fun Uri.getName(context: Context): String? {
    val query = context.contentResolver.query(this, null, null, null, null)
    return query?.use {
        val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        it.moveToFirst()
        it.getString(columnIndex)
    }
}

/**
 * Returns the size of the file referenced by the uri.
 *
 * @param context A context.
 *
 * @return The size of the file in bytes.
 */
fun Uri.getSize(context: Context): Long {
    val query = context.contentResolver.query(this, null, null, null, null)
    return query?.use {
        val columnIndex = it.getColumnIndex(OpenableColumns.SIZE)
        it.moveToFirst()
        it.getLong(columnIndex)
    } ?: 0L
}

/**
 * Returns the size of the file referenced by the uri.
 *
 * @param context A context.
 *
 * @return The size of the file in kilo bytes.
 */
fun Uri.getSizeInKb(context: Context): Long = getSize(context) / 1024

/**
 * Returns the size of the file referenced by the uri.
 *
 * @param context A context.
 *
 * @return The size of the file in mega bytes.
 */
fun Uri.getSizeInMb(context: Context): Long = getSizeInKb(context) / 1024

/**
 * Copies the content referenced by the uri into a temporary cache file.
 *
 * @param context A context.
 *
 * @return The file, or null if it could not be opened for writing.
 */
fun Uri.toTempFile(context: Context): File? {
    val inputStream = context.contentResolver.openInputStream(this)
    val file = MediaFiles.getCacheMediaFile(context, getName(context))
    file.deleteOnExit()
    val outputStream = try {
        FileOutputStream(file)
    } catch (e: FileNotFoundException) {
        ErrorLogger.logError(e)
        inputStream?.close()
        return null
    }
    outputStream.use { inputStream?.use { input ->
        val buf = ByteArray(8192)
        while (true) {
            val n = input.read(buf)
            if (n <= 0) break
            outputStream.write(buf, 0, n)
        }
        input.close()
    } }
    outputStream.close()
    return file
}
