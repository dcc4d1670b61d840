package com.calvinor.android.util

/**
 * Drops the parameters that have no value, so trackers only receive entries that carry one.
 */
fun Map<String, String?>.withCommonParams(): Map<String, String?> = filterValues { it != null }
