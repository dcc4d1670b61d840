package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.PostType

/**
 * Maps the API's post type to the post model's, by its wire name; a post without a type is a
 * default post.
 */
object PostTypeMapper {

    fun map(type: com.calvinor.android.http.model.PostType?): PostType =
        PostType.fromApiName(type?.matcher) ?: PostType.DEFAULT
}
