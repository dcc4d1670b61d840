package com.calvinor.android.api

import okhttp3.OkHttpClient

/**
 * The OkHttpClient that the API calls share, with the endpoint, language and credential
 * interceptors in place.
 */
class CalviNorOkHttpClient(val okHttpClient: OkHttpClient) {

    fun client(): OkHttpClient = okHttpClient
}
