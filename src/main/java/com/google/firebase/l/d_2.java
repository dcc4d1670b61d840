package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.q;
import com.google.firebase.components.t;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory b_3 = c.a();
    private com.google.firebase.m.b<g_2> a_4;

    d_2(Context context, Set<e_2> set) {
        this(new t(a.a(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b_3));
    }

    /**
     * The declared dependencies must match what b reads from the container: one Context and the
     * set of e_2. b.b() builds the instance.
     */
    public static com.google.firebase.components.d_2<f_2> b() {
        com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(f_2.class);
        builder.b(q.i(Context.class));
        builder.b(q.j(e_2.class));
        builder.f(b.b());
        return builder.d();
    }

    @Override // com.google.firebase.l.f_2
    public f_2.a a(String str) {
        // Both checks use one timestamp, so they judge the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkDue = this.a_4.get().d(str, currentTimeMillis);
        boolean globalDue = this.a_4.get().c(currentTimeMillis);
        // If both are due the result is COMBINED. Otherwise GLOBAL wins over SDK, and neither
        // gives NONE.
        return (sdkDue && globalDue) ? f_2.a.COMBINED : globalDue ? f_2.a.GLOBAL : sdkDue ? f_2.a.SDK : f_2.a.NONE;
    }

    d_2(com.google.firebase.m.b<g_2> provider, Set<e_2> set, Executor executor) {
        this.a_4 = provider;
    }
}
