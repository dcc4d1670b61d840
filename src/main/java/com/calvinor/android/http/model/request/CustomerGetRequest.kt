/*
 * Holds a call ID and customer ID; Java callers must pass both.
 */
package com.calvinor.android.http.model.request

data class CustomerGetRequest(val callId: String = UuidGenerator.generateUuid(),
                              val id: String)
