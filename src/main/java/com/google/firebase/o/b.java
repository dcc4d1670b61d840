/*
 * Singleton factory that builds c from the set of all f_2 entries and from d_2.a(). c.b registers
 * it for UserAgentPublisher.
 */
package com.google.firebase.o;

final class b implements com.google.firebase.components.ComponentFactory {
    private static final b a = new b();

    private b() {
    }

    public static com.google.firebase.components.ComponentFactory b() {
        return a;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return new c(container.setOf(f_2.class), d_2.a());
    }
}
