package com.calvinor.android.features.community.savepost;

public final class SavePostViewModelProvider implements k.a.a {
    public static String getViewModelClassName() {
        String strCheckNotNull = SavePostViewModelNames.getViewModelClassName();
        // Passes the name through h.b.e_2.d before it is returned.
        h.b.e_2.d(strCheckNotNull);
        return (String) strCheckNotNull;
    }
}
