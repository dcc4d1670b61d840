/*
 * Carries the posts section's filter state; communityId is private and only takes part in
 * data-class equality.
 */
package com.calvinor.android.features.community.ui.details.widget

data class PostsSection(private val communityId: String, val filterState: FilterButtonState?)
