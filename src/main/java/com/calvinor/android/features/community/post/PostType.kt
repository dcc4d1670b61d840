/*
 * Defines the post kinds, each with a label, an icon, behaviour flags and the name the API uses
 * for it. The companion object adds helpers to list, filter, sort and look up the kinds.
 * fromApiName, apiNameOf and API_NAME convert between constants and API strings, while
 * DISPLAY_ORDER supplies the comparator returned by getComparator.
 */
package com.calvinor.android.features.community.post

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.clarins.inside.android.R
import com.calvinor.android.util.Comparison
import com.calvinor.android.util.Lists
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.function.Predicate

enum class PostType(
    @StringRes val labelResId: Int,
    @DrawableRes val iconResId: Int,
    val scheduled: Boolean,
    val highlighted: Boolean,
    val hasDates: Boolean,
    val apiName: String
) {
    DEFAULT(
        R.string.ui_post_save_typeDefault,
        R.drawable.ic_action_post_type_default,
        scheduled = false,
        highlighted = false,
        hasDates = false,
        apiName = "default"
    ),
    EVENT(
        R.string.ui_post_save_typeEvent,
        R.drawable.ic_action_post_type_event,
        scheduled = true,
        highlighted = false,
        hasDates = true,
        apiName = "event"
    ),
    IDEA(
        R.string.ui_post_save_typeIdea,
        R.drawable.ic_action_post_type_idea,
        scheduled = false,
        highlighted = true,
        hasDates = false,
        apiName = "idea"
    ),
    QUESTION(
        R.string.ui_post_save_typeQuestion,
        R.drawable.ic_action_post_type_question,
        scheduled = false,
        highlighted = false,
        hasDates = false,
        apiName = "question"
    );

    @DrawableRes
    fun getIconRes(): Int = iconResId

    /**
     * ALL_TYPES holds all four constants, so this and TYPE_FILTER return true for every value
     * today; a constant left out of ALL_TYPES would be rejected by both.
     */
    fun isListed(): Boolean {
        return ALL_TYPES.contains(this)
    }

    companion object {
        /**
         * getAll returns this same list, in declaration order.
         */
        private val ALL_TYPES = Lists.asUnmodifiableList(DEFAULT, EVENT, IDEA, QUESTION)

        @JvmStatic
        val TYPE_FILTER = object : Predicate<PostType> { override fun test(type: PostType) = ALL_TYPES.contains(type) }

        /**
         * First splits on whether each type is DEFAULT, then breaks ties by apiName; .sign reduces
         * the result to -1, 0 or 1, so EVENT against IDEA is decided by comparing "event" with
         * "idea".
         */
        private val DISPLAY_ORDER = Comparator<PostType> { type1, type2 ->
            Comparison.start()
                .compareBoolean(type1 == DEFAULT, type2 == DEFAULT)
                .compareComparable(type1.apiName, type2.apiName).sign
        }

        val API_NAME = object : Function<PostType, String> { override fun apply(type: PostType) = type.apiName }

        @JvmStatic
        fun getAll(): List<PostType> {
            return ALL_TYPES
        }

        fun getComparator() = DISPLAY_ORDER

        /**
         * Matching is exact and case-sensitive, so "event" returns EVENT while "Event" returns
         * null.
         */
        @JvmStatic
        fun fromApiName(apiName: String?): PostType? {
            // Null input or an unknown name returns null.
            return apiName?.let { values().firstOrNull { apiNameOf(it) == apiName } }
        }

        @JvmStatic
        fun apiNameOf(type: PostType) = type.apiName
    }
}
