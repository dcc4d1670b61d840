/*
 * Supplies the view model name string from ViewModelNameHolder as a non-null provided value.
 */
package com.calvinor.android.features.preferredlang;

public final class ViewModelKeyProvider implements javax.inject.Provider<String> {

    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        String key = ViewModelNameHolder.getViewModelName();
        // Throws if the key is null; here it comes from a constant string.
        dagger.internal.Preconditions.checkNotNullFromProvides(key);
        return key;
    }

}
