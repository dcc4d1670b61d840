/*
 * Wraps one mention's details as a SavePostDependencies value, passing them on unchanged.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.features.community.post.MentionDetails

data class AddMentionedUser(val mentionDetails: MentionDetails) :
    SavePostDependencies
