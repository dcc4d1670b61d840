/*
 * Returns the fixed class-name string from SavePostViewModelClassName after a non-null check, so
 * every get() gives the same text.
 */
package com.calvinor.android.features.community;

import javax.inject.Provider;

public final class ProvideSavePostViewModelClassNameFactory implements Provider<String> {
    @Override
    public String get() {
        return provideSavePostViewModelClassName();
    }

    public static String provideSavePostViewModelClassName() {
        String className = SavePostViewModelClassName.savePostViewModelClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }
}
