package com.calvinor.android.features.community.savepost;

public final class SavePostViewModelProvider implements javax.inject.Provider {
    public static String getViewModelClassName() {
        String strCheckNotNull = SavePostViewModelNames.getViewModelClassName();
        // Passes the name through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(strCheckNotNull);
        return (String) strCheckNotNull;
    }
}
