/*
 * Status of a post translation: Idle, Loading for a post id and locale, Success with the
 * translation, or Error with the locale and message. The data classes override their generated
 * toString so that every variant prints with the sealed parent's name as a prefix.
 */
package com.calvinor.android.features.community.ui.post.details.state2

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.ui.post.details.model.PostTranslation
import java.util.Locale

sealed class PostTranslationState : State {
    object Idle : PostTranslationState() {
        /**
         * super.toString() resolves to the parent override, giving "PostTranslationState.Idle".
         */
        override fun toString(): String = "${super.toString()}.Idle"
    }

    data class Loading(
        val postId: String,
        val locale: Locale
    ) : PostTranslationState() {
        /**
         * Prints for example "PostTranslationState.Loading[postId=p1, language=en]". The locale is
         * labelled as language.
         */
        override fun toString(): String = "${super.toString()}.Loading[postId=$postId, language=$locale]"
    }

    data class Success(
        val postId: String,
        val success: Boolean,
        val postTranslation: PostTranslation
    ) : PostTranslationState() {
        /**
         * Only mirrors the success constructor flag, which is stored separately from whether a
         * translation is present.
         */
        val isSuccess: Boolean get() = success

        /**
         * The success flag is left out of the printed form.
         */
        override fun toString(): String = "${super.toString()}.Success[postId=$postId, postTranslation=$postTranslation]"
    }

    data class Error(
        val postId: String,
        val locale: Locale,
        val errorMessage: ErrorMessage
    ) : PostTranslationState() {
        override fun toString(): String = "${super.toString()}.Error[postId=$postId, language=$locale, errorMessage=$errorMessage]"
    }

    /**
     * All subclasses build their text on this fixed name.
     */
    override fun toString(): String = "PostTranslationState"
}
