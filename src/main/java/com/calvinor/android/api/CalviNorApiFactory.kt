/*
 * Turns a configured Retrofit instance into CalviNorApi and AuthApi implementations, creating a
 * new proxy on each call.
 */
package com.calvinor.android.api

import retrofit2.Retrofit

object CalviNorApiFactory {

    @JvmStatic
    fun createCalviNorApi(retrofit: Retrofit): CalviNorApi = retrofit.create(CalviNorApi::class.java)

    fun createCalviNorLoginApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

}
