package com.calvinor.android.features.community.post

import com.calvinor.android.features.attachment.model.DriveProvider

/**
 * Drive folder
 */
data class DriveFolder(val url: String, val providerType: DriveProvider)
