/*
 * Contract that turns a text, its language and its ContentFormat into a TranslationResult.
 */
package com.calvinor.android.translation.domain;

import com.calvinor.android.translation.model.ContentFormat;
import com.calvinor.android.translation.model.TranslationResult;

public interface RendererFactory {
    TranslationResult createRenderer(String text, String language, ContentFormat contentFormat);
}
