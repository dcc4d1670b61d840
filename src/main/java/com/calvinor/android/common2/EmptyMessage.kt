/*
 * Holds the title, optional subtitle and icon resource ids for an empty message.
 */
package com.calvinor.android.common2

data class EmptyMessage(val titleResId: Int, val subtitleResId: Int?, val iconResId: Int)
