/*
 * Factory for one f_2 set entry whose second string is computed late. create fetches the Context
 * from the container and passes it to the stored h_2.a, then pairs the result with the fixed
 * string.
 */
package com.google.firebase.o;

import android.content.Context;

final class g_2 implements com.google.firebase.components.ComponentFactory {
    private final String a;
    private final h_2.a b;

    private g_2(String str, h_2.a provider) {
        this.a = str;
        this.b = provider;
    }

    public static com.google.firebase.components.ComponentFactory b(String str, h_2.a provider) {
        return new g_2(str, provider);
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return f_2.a(this.a, this.b.a((Context) container.get(Context.class)));
    }
}
