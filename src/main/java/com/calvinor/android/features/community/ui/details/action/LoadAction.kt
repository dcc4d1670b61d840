/*
 * Store action that pairs a LoadType with a PostsLoadAction.
 */
package com.calvinor.android.features.community.ui.details.action

data class LoadAction(val type: LoadType, val state: PostsLoadAction) : PagingContract
