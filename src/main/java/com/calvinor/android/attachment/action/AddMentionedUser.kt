/*
 * Carries one MentionDetails as a GeneratedComponent, with data-class value equality.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.features.community.post.MentionDetails

data class AddMentionedUser(val mentionDetails: MentionDetails) : GeneratedComponent
