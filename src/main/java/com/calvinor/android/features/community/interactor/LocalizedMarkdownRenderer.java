/*
 * Three operations on a LocalizedString: collecting image URLs into a LocalizedList, and rendering
 * into a TextMap either with images or without them.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.LocalizedList;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.TextMap;

/**
 * Markdown operations on localized text, one result per language.
 */
public interface LocalizedMarkdownRenderer {

    LocalizedList<String> collectLocalizedImageUrls(LocalizedString entity);


    TextMap renderLocalizedWithoutImages(LocalizedString entity);


    TextMap renderLocalized(LocalizedString entity);
}
