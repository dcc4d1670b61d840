@file:JvmName("MentionsKt")

package com.calvinor.android.common2

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.features.community.savepost.ui.ClickableLinkSpan as MentionSpan
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.support.toTitleCase
import com.calvinor.android.widget.CenteredImageSpan
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Apply pre-determined mentions to a source text.
 * Each "@[type:id]" markup is replaced by its type, with '-' replaced by spaces.
 *
 * @param context : the context calling this function
 * @param originalText: the text we want to add mention span
 * @param withIcon: should we add the "@" icon before mentions
 * @param processorListener: mention Click Listener
 * @return returns null if we gave a null or empty text to the parser.
 */
fun applyMentionSpans(
    context: Context,
    originalText: Spanned?,
    mentions: List<MentionDetails>?,
    withIcon: Boolean,
    processorListener: ViewTextListener? = null,
): Spanned? {

    val resultText: Spanned? = when {
        originalText == null -> null
        originalText.isEmpty() -> null
        else -> {
            // Lazy groups stop at the first ':' and ']', so "@[john-doe:42]" gives type "john-doe"
            // and id "42".
            val mentionRegex = Pattern.compile("@\\[(.*?):(.*?)\\]")
            val drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_mention))
            val mentionColor = ContextCompat.getColor(
                context, R.color.la_black_87p,
            )

            val finalText = SpannableStringBuilder(originalText)

            val match = mentionRegex.matcher(originalText)
            // Matches are found on the original text, so this tracks how far each edit has shifted
            // later offsets in finalText.
            var deltaLength = 0

            while (match.find()) {
                val mentionMatch = match.toMatchResult()
                val matchedGroup = mentionMatch.group(0)
                val mentionType = mentionMatch.group(1)
                val mentionId = mentionMatch.group(2)
                val matchStart = mentionMatch.start() + deltaLength
                val matchEnd = mentionMatch.end() + deltaLength
                val mentionDetails = mentions?.firstOrNull { it.id == mentionId }

                val suffixString = mentionType.replace('-', ' ')
                finalText.replace(matchStart, matchEnd, suffixString)
                // Example: "@[john-doe:42]" (14 chars) becomes "john doe" (8), so later matches
                // move by -6.
                deltaLength += (suffixString.length - (matchEnd - matchStart))

                if (withIcon) {
                    // One drawable instance is shared by every icon span in this text.
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    val padding = context.resources.getDimension(R.dimen.spacing_small)
                    val imageSpan = CenteredImageSpan(drawable, padding)

                    val icon = "i"
                    // insertions and span needs to match, the icon length is used to
                    // handle this no matter what is the length of the symbol
                    finalText.insert(matchStart, icon)
                    // The icon insert also shifts later matches, by one character here.
                    deltaLength += icon.length

                    // Spans are only attached with the icon; without it the markup is replaced by
                    // plain text.
                    finalText.setSpan(imageSpan, matchStart, matchStart + icon.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    finalText.setSpan(
                        MentionSpan(
                            matchedGroup,
                            mentionDetails,
                            mentionColor,
                            processorListener,
                        ),
                        matchStart,
                        matchStart + suffixString.length + icon.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            finalText
        }
    }

    return resultText
}

/**
 * Tests a single character; the pattern covers newlines and other whitespace.
 */
fun isWhitespace(char: Char): Boolean =
    char.toString().matches("[\\n\\r\\s]+".toRegex())

fun getMentionPrefix(): String = "@"

fun String.getFirstMentionData(): String? {
    // The mention must be a whole word: bounded by start, end or whitespace, and alphanumeric
    // only.
    val mentionPattern: Pattern = Pattern.compile("(?:^|\\s+)@([A-Za-z0-9]+)(?:\\s+|$)")
    val matcher: Matcher = mentionPattern.matcher(this)
    return if (matcher.find()) matcher.toMatchResult().group(1) else null
}

fun toMentionMarkup(user: UserSimple) = "@[${user.fullName}:${user.id}]"

fun findMentionQuery(text: String, cursorPosition: Int): MentionInfo? {
    if (text.isEmpty()) return null

    fun isMentionStart(char: Char): Boolean = char == '@'

    // Scanning starts one before the cursor so the character just typed is included.
    var startIndex = maxOf(cursorPosition - 1, 0) // jump straight to position before cursor
    var endIndex: Int? = null
    var startPosition: Int? = null
    var mentionText = ""
    // Characters before the start index, collected backwards
    var mentionPrefix = ""

    // Forward scan collects the rest of the word up to whitespace; an '@' is kept only at the
    // start or after whitespace.
    for (i in startIndex until text.length) {
        val char = text[i]
        // if circumstances poor, break from loop
        if (!isWhitespace(char) && !isMentionStart(char)) {
            mentionText += char
            endIndex = i // Update end index only when appending
        } else if (i < text.length && isMentionStart(text[i]) && (i > 0 && isWhitespace(text[i - 1]) || i == 0)) {
            mentionText += text[i]
            endIndex = i // Update end index only when appending
        } else {
            // Stopping on whitespace or a mid-word '@' makes the end inclusive of the last kept
            // character.
            endIndex = i - 1 // So we take away the last whitespace
            break
        }
    }

    // Check if the first character is "@"
    if (startIndex == 0 && isMentionStart(text[startIndex])) {
        // An '@' at index 0 starts the mention with no backward scan.
        startPosition = startIndex
    } else {
        // if we have not found the "@" yet
        // we keep looking for a mention starting character
        for (i in (startIndex - 1) downTo 0) {
            // if circumstances poor, break from loop
            if (i < text.length && !isWhitespace(text[i]) && !isMentionStart(text[i])) {
                // Characters are collected in reverse and flipped when building the result.
                mentionPrefix += text[i]
            } else if (i < text.length && isMentionStart(text[i])) {
                mentionPrefix += text[i]
                startPosition = i // Update start position only when appending
                break
            } else if (i + 1 < text.length && isWhitespace(text[i]) && isMentionStart(text[i + 1])) {
                // The '@' already sits at i + 1 and was added by the forward scan, so it is not
                // added again.
                startPosition = i + 1
                break
            } else {
                break
            }
        }
    }

    // Null unless an '@' was found; endIndex is inclusive.
    return if (endIndex != null && startPosition != null) {
        MentionInfo(
            mentionPrefix.reversed() + mentionText,
            startPosition,
            endIndex,
        )
    } else {
        null
    }
}

/**
 * Replaces the mention markups by their display names,
 * @return String without mention markup
 */
fun toDisplayText(text: String): String {

    // Length of the String
    val length = text.length

    // Index representing the current value when parsing characters
    var index = 0

    // The variable being updated
    val outputStringBuilder = StringBuilder()

    while (index < length) {
        var delimiterIndex = text.indexOf("@[", index)
        val feedMentionStart = text.indexOf("@[feed:", index)

        // A feed mention found at or before the generic "@[" is handled so its "feed:" prefix is
        // dropped.
        if (feedMentionStart >= 0 && (delimiterIndex == -1 || feedMentionStart <= delimiterIndex)) {
            // FeedType mention
            delimiterIndex = feedMentionStart
        }

        if (delimiterIndex == -1) {
            // If no more mention is being opened, append whatever remains
            outputStringBuilder.append(text.substring(index, length))
            break
        }

        // If feed mention, directly skip "@[feed:" characters : we should not display them.
        val searchStartValue = if (delimiterIndex == feedMentionStart) {
            // Seven is the length of "@[feed:".
            delimiterIndex + 7 // +7 to place ourselves after "@[feed:"
        } else {
            delimiterIndex + 2 // +2 to place ourselves after @[ (aka: @[xxx)  )
        }

        val mentionEndIndex = text.indexOf(':', searchStartValue)
        // With no ':' this searches from -1, which is treated as the start; the ':' case is then
        // handled below.
        var secondDelimiterIndex = text.indexOf(']', mentionEndIndex)

        when {
            secondDelimiterIndex == -1 -> {
                // If no more ']', append whatever remains
                outputStringBuilder.append(text.substring(index, length))
                break
            }
            mentionEndIndex == -1 -> {
                // If no more ':', append up to the search start and keep parsing from there
                outputStringBuilder.append(text.substring(index, searchStartValue))
                index = searchStartValue
                continue
            }
        }

        val inBetweenText = text.substring(index, delimiterIndex)
        outputStringBuilder.append(inBetweenText)

        // Retrieve the text that is between the search start and ':'
        // aka: "john smith" from "@[john-smith:id12]"
        val mention = text.substring(searchStartValue, mentionEndIndex)
        // Example: "john-smith" gives "John Smith".
        val capitalizedValue = mention.replace('-', ' ').toTitleCase()!!
        outputStringBuilder.append(capitalizedValue)

        // The id and closing ']' are skipped, so only the display name remains.
        index = secondDelimiterIndex + 1 // Set the index position for the next substring operation
    }

    return outputStringBuilder.toString()
}

/**
 * Replaces each mention span by its original text.
 */
fun toPlainText(text: Spannable): String {
    // Replacing from the last span backwards keeps earlier span offsets valid, since they are read
    // from the original text.
    val sorted = text.getSpans(0, text.length, MentionSpan::class.java).sortedByDescending {
        text.getSpanEnd(it)
    }
    return sorted.fold(text as CharSequence) { prevCs, span ->
        prevCs.replaceRange(text.getSpanStart(span), text.getSpanEnd(span), span.text )
    }.toString()
}

/**
 * Tells if the offset is inside the given span
 */
private fun isOffsetInSpan(offset: Int, spannable: Spannable, span: MentionSpan): Boolean {
    // Both ends are inclusive, so a caret just after a mention counts as inside it.
    return spannable.getSpanStart(span) <= offset && spannable.getSpanEnd(span) >= offset
}

internal fun findMentionSpanAt(text: Spannable, offset: Int): MentionSpan? {
    val linkSpans = text.getSpans(0, text.length, MentionSpan::class.java)
    return linkSpans.firstOrNull { isOffsetInSpan(offset, text, it) }
}

fun findMentionEnd(text: Spannable, offset: Int): Int {
    val linkSpans = text.getSpans(0, text.length, MentionSpan::class.java)
    val clickableSpan = linkSpans.firstOrNull { isOffsetInSpan(offset, text, it) }
    var deltaOffset = offset
    if (clickableSpan != null) {
        // Moves the offset to the span end; offsets outside any mention are returned unchanged.
        deltaOffset = text.getSpanEnd(clickableSpan)
    }
    return deltaOffset
}

fun findMentionStart(text: Spannable, offset: Int): Int {
    val linkSpans = text.getSpans(0, text.length, MentionSpan::class.java)
    val clickableSpan = linkSpans.firstOrNull { isOffsetInSpan(offset, text, it) }
    var deltaOffset = offset
    if (clickableSpan != null) {
        // Moves the offset to the span start; offsets outside any mention are returned unchanged.
        deltaOffset = text.getSpanStart(clickableSpan)
    }
    return deltaOffset
}
