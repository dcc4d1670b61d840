/*
 * Wraps a single string value in its own data type.
 */
package com.calvinor.android.features.search.model

data class Snippet(val value: String)
