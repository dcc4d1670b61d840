package com.calvinor.android.features.community;

import k.a.a;

public final class ProvideSavePostCommentViewModelClassNameFactory implements a {

    /**
     * Rejects a null class name.
     */
    public static String provideSavePostCommentViewModelClassName() {
        String className = SavePostCommentViewModelClassName.savePostCommentViewModelClassName();
        h.b.e_2.d(className);
        return className;
    }
}
