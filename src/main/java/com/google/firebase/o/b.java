package com.google.firebase.o;

final class b implements com.google.firebase.components.h_2 {
    /**
     * Single stateless instance. Each call to a builds a new c, whose f_2 text is fixed at that
     * moment.
     */
    private static final b a = new b();

    private b() {
    }

    public static com.google.firebase.components.h_2 b() {
        return a;
    }

    @Override // com.google.firebase.components.h_2
    public Object a(com.google.firebase.components.e_2 container) {
        return new c(container.d(f_2.class), d_2.a());
    }
}
