package com.calvinor.android.util

import android.content.Context
import com.clarins.inside.android.R
import java.io.File

/**
 * The device check read before a session: a device with an su binary is reported as
 * [Thumbnail.Error].
 */
class BundleMapper(private val context: Context) : RootDataSource {

    override fun getThumbnail(): Thumbnail {
        return if (SU_PATHS.any { File(it).exists() }) Thumbnail.Error(context.getString(R.string.ui_home_root_dialog_message))
        else Thumbnail.Success
    }

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    }
}
