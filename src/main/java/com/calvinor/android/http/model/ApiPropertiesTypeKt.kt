package com.calvinor.android.http.model

/**
 * Extension to convert raw string matcher to type.
 */
fun String.toApiPropertiesType(): ApiProperties.SelectionType? = ApiProperties.SelectionType.fromMatcher(this)
