/*
 * Null-tolerant string helpers that turn blank input into null, upper-case the first character, or
 * title-case words separated by spaces or no-break spaces. For capitalize and toTitleCase, null or
 * blank input is returned unchanged.
 */
@file:JvmName("TextUtilsKt")

package com.calvinor.android.support

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

/**
 * "hello" becomes "Hello". " hi" is unchanged because its first character is a space.
 */
fun String?.capitalize(): String? = if (!isNullOrBlank()) this[0].uppercaseChar() + this.substring(1) else this

fun String?.toTitleCase(): String? =
        if (!isNullOrBlank()) {
            var result = ""
            // The first character and every character following a space is capitalized.
            var delimiter = DELIMITER
            for (char in this) {
                val isDelimiter = char == '\u00A0' || char == ' '
                result += if (!isDelimiter) {
                    if (delimiter == DELIMITER) {
                        delimiter = NONE_DELIMITER
                        char.uppercaseChar()
                    } else {
                        char
                    }
                } else {
                    delimiter = DELIMITER
                    char
                }
            }
            result
        } else {
            this
        }

private const val DELIMITER = 1

private const val NONE_DELIMITER = 0
