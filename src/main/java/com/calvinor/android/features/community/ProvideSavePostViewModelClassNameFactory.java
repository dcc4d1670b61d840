package com.calvinor.android.features.community;

import k.a.a;

public final class ProvideSavePostViewModelClassNameFactory implements a {

    /**
     * Rejects a null class name.
     */
    public static String provideSavePostViewModelClassName() {
        String className = SavePostViewModelClassName.savePostViewModelClassName();
        h.b.e_2.d(className);
        return className;
    }
}
