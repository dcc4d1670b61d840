/*
 * Contract for a cache of MobileConfiguration lists keyed by two strings. It offers a single-item
 * read, a list read, LiveData observation, saving a list and clearing everything.
 */
package com.calvinor.android.features.base.configuration;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.base.model.MobileConfiguration;

import java.util.List;

public interface CachedItemStore {
    void clear();

    MobileConfiguration getItem(String firstKey, String secondKey);

    List<MobileConfiguration> getItems(String firstKey, String secondKey);

    LiveData<MobileConfiguration> observeItems(String firstKey, String secondKey);

    void saveItems(String firstKey, String secondKey, List<MobileConfiguration> items);
}
