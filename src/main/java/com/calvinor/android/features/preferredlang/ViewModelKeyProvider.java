package com.calvinor.android.features.preferredlang;

public final class ViewModelKeyProvider implements javax.inject.Provider {

    public static String provide() {
        String key = ViewModelNameHolder.getViewModelName();
        // Result is discarded; the key is returned unchanged.
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }

}
