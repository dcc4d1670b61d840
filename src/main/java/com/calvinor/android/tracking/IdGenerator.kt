package com.calvinor.android.tracking

import java.util.UUID

/**
 * A new random UUID string on every call, e.g. 36 characters with dashes.
 */
fun randomId() = UUID.randomUUID().toString()
