/*
 * Store action carrying a post id, the new like value and a ResultState.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.ResultState

data class LikeAction(val postId: String, val newValue: Boolean, val action: ResultState) : PagingContract
