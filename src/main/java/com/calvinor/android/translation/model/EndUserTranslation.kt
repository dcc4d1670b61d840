/*
 * Holds the translated text produced by a translation request.
 */
package com.calvinor.android.translation.model

class EndUserTranslation (
    val contentText: String
)
