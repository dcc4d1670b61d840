package com.calvinor.android.features.search;

import h.b.e_2;

import k.a.a;

public final class SearchFilterViewModelKeyProvider implements a {

    public static String getClassName() {
        String className = SearchFilterViewModelNames.getClassName();
        // The name is checked before it is returned.
        e_2.d(className);
        return className;
    }

}
