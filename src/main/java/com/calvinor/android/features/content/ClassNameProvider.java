package com.calvinor.android.features.content;

import h.b.e_2;

import k.a.a;

public final class ClassNameProvider implements a {

    /**
     * Checks the name with e_2.d before returning it.
     */
    public static String provideClassName() {
        String string = StreamListViewModelClassName.getName();
        e_2.d(string);
        return string;
    }
}
