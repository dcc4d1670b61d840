/*
 * Models the customer properties block, whose only field, the available language list, defaults to
 * null when absent.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

@JsonClass(generateAdapter = true)
data class ApiCustomerProperties(
        @Json(name = API_AVAILABLE_LANGS)
        val availableLangs: List<String>? = null
) {

    companion object {
        private const val API_AVAILABLE_LANGS = "availableLangs"

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_AVAILABLE_LANGS)
                .build()
    }
}
