package com.calvinor.android.api

import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.MediaUploadRequest
import java.io.IOException

/**
 * Uploads one media file to the upload URL the API handed out (MediaUploadService).
 */
interface UploadApiService {

    @Throws(IOException::class)
    fun uploadMedia(request: MediaUploadRequest): ApiResponse<ApiMedia>
}
