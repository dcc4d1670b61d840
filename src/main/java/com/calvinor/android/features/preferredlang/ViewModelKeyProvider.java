package com.calvinor.android.features.preferredlang;

public final class ViewModelKeyProvider implements k.a.a {

    public static String provide() {
        String key = ViewModelNameHolder.getViewModelName();
        // Result is discarded; the key is returned unchanged.
        h.b.e_2.d(key);
        return key;
    }

}
