/*
 * Supplies random UUID strings used as default callId values.
 */
package com.calvinor.android.http.model.request

import java.util.UUID

object UuidGenerator {

    @JvmStatic
    fun generateUuid(): String = UUID.randomUUID().toString()
}
