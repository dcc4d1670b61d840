/*
 * Parses an error body by trying the V1 error shape, then the V2 shape, and otherwise returning a
 * bare ApiErrorResponse with a null message. A body that fits neither shape still yields a result.
 * Writing picks the adapter from the value's runtime subclass.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.CalviNorConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ApiErrorResponseAdapter : JsonAdapter<ApiErrorResponse>() {

    /**
     * These getters have no backing field, so each access asks the shared Moshi instance for the
     * adapter again.
     */
    private val apiV1Adapter: JsonAdapter<ApiErrorResponseApiV1>
        get() = CalviNorConverter.CALVINOR_MOSHI.adapter(ApiErrorResponseApiV1::class.java)
    private val apiV2Adapter: JsonAdapter<ApiErrorResponseApiV2>
        get() = CalviNorConverter.CALVINOR_MOSHI.adapter(ApiErrorResponseApiV2::class.java)

    override fun fromJson(reader: JsonReader): ApiErrorResponse {
        // The value is buffered as a plain tree so both adapters can be tried on it, because the
        // reader can only be consumed once.
        val json = reader.readJsonValue()

        return try {
            // requireNotNull turns a JSON null into an exception, so that case also falls through
            // to the next attempt.
            requireNotNull(apiV1Adapter.fromJsonValue(json))
        } catch (exception: Exception) {
            try {
                requireNotNull(apiV2Adapter.fromJsonValue(json))
            } catch (ex: Exception) {
                ApiErrorResponse()
            }
        }
    }

    @Suppress("WhenWithOnlyElse")
    override fun toJson(writer: JsonWriter, value: ApiErrorResponse?) {
        // Any other subclass throws here, including the bare ApiErrorResponse that fromJson
        // returns as its fallback.
        when (value) {
            is ApiErrorResponseApiV1 -> apiV1Adapter.toJson(writer, value)
            is ApiErrorResponseApiV2 -> apiV2Adapter.toJson(writer, value)
            else -> throw IllegalStateException("Unknown ApiErrorResponse implementation: $value")
        }
    }
}
