package com.calvinor.android.features.community.ui.list.state;

// Defines the type of loading.
public enum LoadType {

    // Initial loading.
    Initial,

    // Loading of more items.
    LoadMore;
}
