package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.h_2;

final class b implements h_2 {
    /**
     * Single stateless instance; every call to a still builds a new d_2.
     */
    private static final b a = new b();

    private b() {
    }

    public static h_2 b() {
        return a;
    }

    @Override // com.google.firebase.components.h_2
    public Object a(com.google.firebase.components.e_2 container) {
        return new d_2(container.a(Context.class), container.d(e_2.class));
    }
}
