/*
 * Wraps the API snippet text in a Snippet, or yields null when there is no text.
 */
package com.calvinor.android.features.search.model.mapper

import com.calvinor.android.features.search.model.Snippet
import com.calvinor.android.http.model.ApiSnippet

fun ApiSnippet.toSnippet() = this.snippet?.let { Snippet(it) }
