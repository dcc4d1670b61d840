/*
 * HeartBeatInfo implementation registered by b(), which declares a required Context and the e_2
 * set and uses the factory from b.java. The Context constructor wraps a.a(context) in a Lazy, so
 * g_2 is first obtained when getHeartBeatCode asks for it. Each call reads the current time once
 * and asks g_2 two yes-or-no questions with it.
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements com.google.firebase.heartbeatinfo.HeartBeatInfo {
    private static final ThreadFactory b_3 = c.a();
    private com.google.firebase.inject.Provider<g_2> a_4;

    d_2(Context context, Set<e_2> set) {
        this(new Lazy(a.a(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), b_3));
    }

    public static com.google.firebase.components.Component<com.google.firebase.heartbeatinfo.HeartBeatInfo> b() {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(com.google.firebase.heartbeatinfo.HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(e_2.class));
        builder.factory(b.b());
        return builder.build();
    }

    @Override // com.google.firebase.heartbeatinfo.HeartBeatInfo
    public com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat getHeartBeatCode(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkDue = this.a_4.get().d(str, currentTimeMillis);
        boolean globalDue = this.a_4.get().c(currentTimeMillis);
        // Both true gives COMBINED, only globalDue gives GLOBAL, only sdkDue gives SDK, and
        // neither gives NONE. For example, sdkDue false and globalDue true yields GLOBAL.
        return (sdkDue && globalDue) ? com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat.COMBINED : globalDue ? com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat.GLOBAL : sdkDue ? com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat.SDK : com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat.NONE;
    }

    d_2(com.google.firebase.inject.Provider<g_2> provider, Set<e_2> set, Executor executor) {
        this.a_4 = provider;
    }
}
