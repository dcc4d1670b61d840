package com.calvinor.android.api

/** A 3xx status: the response names where to go next in its location header. */
fun isRedirect(code: Int): Boolean = HttpStatusChecks.isRedirection(code)

/** A 4xx or 5xx status: the body holds the server's error. */
fun isErrorStatus(code: Int): Boolean = HttpStatusChecks.isClientError(code) || HttpStatusChecks.isServerError(code)
