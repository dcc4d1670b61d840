package com.calvinor.android.common2

/**
 * The localized text (language, main value, translations) is [LocalizedString2] under another name.
 */
typealias LocalizedText = LocalizedString2
