/*
 * Local store of search tabs: written through setItems or clear, and read either as observable
 * LiveData or as a direct list.
 */
package com.calvinor.android.features.search.presentation;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.search.model.SearchTab;

import java.util.List;

public interface SearchTabLocalDataSource {
    void setItems(List<SearchTab> items);
    void clear();

    LiveData<List<SearchTab>> getItemsLiveData();
    List<SearchTab> getItems();
}
