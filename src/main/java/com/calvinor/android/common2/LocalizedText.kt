package com.calvinor.android.common2

/**
 * The localized text (language, main value, translations) is [LocalizedValue] under another name.
 */
typealias LocalizedText = LocalizedValue
