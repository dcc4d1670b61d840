/*
 * Keeps a file-private property reference to the label of Tag.
 */
package com.calvinor.android.features.community.widget

import com.calvinor.android.features.community.post.Tag

private val CommunityLabelProperty = Tag::label
