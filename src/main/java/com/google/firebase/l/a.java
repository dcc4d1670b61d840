/*
 * Provider that holds a Context and passes it to g_2.a on each get. d_2 wraps it in a Lazy, so
 * that call is deferred until the first get.
 */
package com.google.firebase.l;

import android.content.Context;

final class a implements com.google.firebase.inject.Provider {
    private final Context a;

    private a(Context context) {
        this.a = context;
    }

    public static com.google.firebase.inject.Provider a(Context context) {
        return new a(context);
    }

    @Override // com.google.firebase.inject.Provider
    public Object get() {
        return g_2.a(this.a);
    }
}
