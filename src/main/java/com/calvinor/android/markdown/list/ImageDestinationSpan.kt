package com.calvinor.android.markdown.list

/**
 * Marks the range of a rendered markdown image with the image's destination (its URL), so the
 * image can be found again from the text.
 */
class ImageDestinationSpan(val destination: String)
