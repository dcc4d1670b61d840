package com.calvinor.android.features.explore;

public final class ExploreViewModelNameFactory implements k.a.a {
    public static String provideViewModelClassName() {
        // The fixed class name passes the check call before it is returned.
        String viewModelClassName = ExploreViewModelClass.getViewModelClassName();
        h.b.e_2.d(viewModelClassName);
        return viewModelClassName;
    }
}
