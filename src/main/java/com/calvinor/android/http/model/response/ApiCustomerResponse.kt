/*
 * Wraps one ApiCustomer as a response body and reuses that customer's field selection as its own
 * FIELDS.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCustomer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCustomerResponse(val customer: ApiCustomer) : ApiResponse() {
    companion object {
        @JvmField val FIELDS = ApiCustomer.FIELDS
    }
}
