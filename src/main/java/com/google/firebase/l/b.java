/*
 * Singleton ComponentFactory that builds d_2 from the container's Context and the set of all
 * registered e_2 entries. d_2.b registers this factory for HeartBeatInfo.
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.ComponentFactory;

final class b implements ComponentFactory {
    private static final b a = new b();

    private b() {
    }

    public static ComponentFactory b() {
        return a;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return new d_2(container.get(Context.class), container.setOf(e_2.class));
    }
}
