/*
 * Turns an API violations payload into readable text for a failed comment or post save, and parses
 * that payload from a JSON string. The two public builders only load their localized header and
 * trailer strings and pass them to the shared private builder. The shared builder appends one
 * block per violation, made of that violation's matched occurrences and its explanation.
 */
@file:JvmName("ApiViolationMessages")

package com.calvinor.android.features.community.local

import android.content.Context
import com.clarins.inside.android.R
import com.calvinor.android.http.model.response.ApiErrorViolations
import com.calvinor.android.json.fromJson
import com.calvinor.android.util.LanguageProvider

fun ApiErrorViolations.buildCommentSaveMessage(
    context: Context,
    languageProvider: LanguageProvider
): String {
    val violationsMessage = context.getString(R.string.ui_comment_save_violations)
    val violationsMessageMore =
        context.getString(R.string.ui_comment_save_violations_more_message)
    return buildViolationsMessage(
        violations = this,
        languageProvider = languageProvider,
        violationsMessage = violationsMessage,
        violationsMessageMore = violationsMessageMore,
    )
}

fun ApiErrorViolations.buildPostSaveMessage(
    context: Context,
    languageProvider: LanguageProvider
): String {
    val violationsMessage = context.getString(R.string.ui_post_save_violations)
    val violationsMessageMore = context.getString(R.string.ui_post_save_violations_more_message)
    return buildViolationsMessage(
        violations = this,
        languageProvider = languageProvider,
        violationsMessage = violationsMessage,
        violationsMessageMore = violationsMessageMore,
    )
}

/**
 * With no violations the header is returned alone. For example, header "H", one violation with
 * occurrences [a, b] and explanation "E", and more set gives "H\n\na, b\nE\n\n" followed by the
 * trailer.
 */
private fun buildViolationsMessage(
    violations: ApiErrorViolations,
    languageProvider: LanguageProvider,
    violationsMessage: String,
    violationsMessageMore: String,
): String {
    if (violations.violations.isEmpty()) return violationsMessage
    var message = violationsMessage + "\n"
    violations.violations.forEach { violation ->
        message += "\n"
        // Prefer a match in one of the user's languages, else any non-empty match
        val viewMatch = languageProvider.languages.map { key ->
            violation.matches?.get(key)
        }.find {
            // A null match or a null occurrences list does not compare equal to false, so those
            // language entries are skipped.
            it?.occurrences?.isEmpty() == false
        } ?: violation.matches?.values?.find { it.occurrences.isNotEmpty() }

        if (viewMatch != null) {
            message += viewMatch.occurrences.joinToString(", ") + "\n"
        }
        if (violation.explanation != null) {
            message += "${violation.explanation}\n"
        }
    }
    // The trailer is added only when the payload flags further violations.
    if (violations.more) {
        message += "\n"
        message += violationsMessageMore
    }
    return message
}

/**
 * Any exception thrown while parsing the JSON makes this return null instead of propagating.
 */
fun String.parseApiErrorViolations(): ApiErrorViolations? {
    return try {
        this.fromJson<ApiErrorViolations>()
    } catch (e: Exception) {
        null
    }
}
