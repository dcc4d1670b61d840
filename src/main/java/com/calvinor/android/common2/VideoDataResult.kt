/*
 * Holds either a video data response or an error message; because it is sealed, a when over it can
 * cover every case.
 */
package com.calvinor.android.common2

import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse

sealed class VideoDataResult {
    data class Success(val response: ApiWidgetVideoDataGetResponse) : VideoDataResult()
    data class Error(val errorMsg: String) : VideoDataResult()
}
