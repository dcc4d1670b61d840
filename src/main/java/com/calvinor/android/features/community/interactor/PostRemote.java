package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.LocalizedList;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.TextMap;

/**
 * Remote post operations that take localized text.
 */
public interface PostRemote {

    LocalizedList<String> collectLocalizedImageUrls(LocalizedString entity);


    TextMap renderLocalizedWithoutImages(LocalizedString entity);


    TextMap renderLocalized(LocalizedString entity);
}
