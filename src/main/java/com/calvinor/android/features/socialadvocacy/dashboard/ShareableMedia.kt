/*
 * Holds one media item's url, type and image url, each of which may be null.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

data class ShareableMedia(val url: String?, val type: String?, val imageUrl: String?)
