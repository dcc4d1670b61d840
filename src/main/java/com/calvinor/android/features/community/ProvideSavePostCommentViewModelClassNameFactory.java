/*
 * Provides the fully qualified class name string from SavePostCommentViewModelClassName, checked
 * to be non-null; the value is the same on every call.
 */
package com.calvinor.android.features.community;

import javax.inject.Provider;

public final class ProvideSavePostCommentViewModelClassNameFactory implements Provider<String> {
    @Override
    public String get() {
        return provideSavePostCommentViewModelClassName();
    }

    public static String provideSavePostCommentViewModelClassName() {
        String className = SavePostCommentViewModelClassName.savePostCommentViewModelClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }
}
