package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.util.function.Function

/**
 * Maps the API's post type to the post model's, by its wire name; a post without a type is a
 * default post.
 */
object PostTypeMapper {

    fun map(type: com.calvinor.android.http.model.PostType?): PostType =
        PostType.fromApiName(type?.matcher) ?: PostType.DEFAULT

    /** The other way: a post model's type as the API names it, by the same wire name. */
    @JvmStatic
    fun toApiPostType(type: PostType): com.calvinor.android.http.model.PostType =
        requireNotNull(com.calvinor.android.http.model.PostType.fromMatcher(type.apiName))

    @JvmField
    val apiPostTypeConverter = Function<PostType, com.calvinor.android.http.model.PostType> { toApiPostType(it) }
}
