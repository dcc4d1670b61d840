package com.calvinor.android.features.community;

import javax.inject.Provider;

public final class ProvideSavePostViewModelClassNameFactory implements Provider {

    /**
     * Rejects a null class name.
     */
    public static String provideSavePostViewModelClassName() {
        String className = SavePostViewModelClassName.savePostViewModelClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(className);
        return className;
    }
}
