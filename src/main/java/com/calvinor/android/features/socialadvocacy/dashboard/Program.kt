/*
 * A program identified by id, with an optional localized name.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.LocalizedText

data class Program(
        val id: String,
        val name: LocalizedText?
)
