package com.calvinor.android.features.app.directory;

public final class ViewModelClassProvider implements k.a.a {
    public static String provideViewModelClassName() {
        String viewModelClassName = ViewModelClassNames.viewModelClassName();
        // The name is passed to h.b.e_2.d before it is returned.
        h.b.e_2.d(viewModelClassName);
        return viewModelClassName;
    }
}
