/*
 * Pairs a topic id with its localized name.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.LocalizedText

data class Topic(

        val id: String,

        val name: LocalizedText

)
