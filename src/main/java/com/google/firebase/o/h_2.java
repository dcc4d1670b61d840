/*
 * Builds f_2 set-contribution components in two ways. a takes both strings up front and
 * contributes a fixed instance. b takes a string and an h_2.a that derives the second string from
 * Context, declaring Context as a required dependency and leaving the work to g_2.
 */
package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class h_2 {

    public interface a<T> {
        String a(T t);
    }

    public static com.google.firebase.components.Component<?> a(String str, String str2) {
        return com.google.firebase.components.Component.intoSet(f_2.a(str, str2), f_2.class);
    }

    public static com.google.firebase.components.Component<?> b(String str, a<Context> provider) {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(f_2.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(g_2.b(str, provider));
        return builder.build();
    }
}
