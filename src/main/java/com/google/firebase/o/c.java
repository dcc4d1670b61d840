/*
 * Builds the user-agent string. The f_2 entries given at construction are joined once and cached,
 * and getUserAgent appends the d_2 entries read on every call.
 */
package com.google.firebase.o;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c implements com.google.firebase.platforminfo.UserAgentPublisher {
    private final String a;
    private final d_2 b_3;

    c(Set<f_2> set, d_2 versionRegistry) {
        this.a = d(set);
        this.b_3 = versionRegistry;
    }

    public static com.google.firebase.components.Component<com.google.firebase.platforminfo.UserAgentPublisher> b() {
        com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(com.google.firebase.platforminfo.UserAgentPublisher.class);
        builder.add(Dependency.setOf(f_2.class));
        builder.factory(b.b());
        return builder.build();
    }

    /**
     * Joins entries as b()/c() pairs in iterator order, separated by single spaces with no
     * trailing space. For example, (x, 1) and (y, 2) give "x/1 y/2", and an empty set gives an
     * empty string.
     */
    private static String d(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> it = set.iterator();
        while (it.hasNext()) {
            f_2 entry = it.next();
            sb.append(entry.b());
            sb.append('/');
            sb.append(entry.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // com.google.firebase.platforminfo.UserAgentPublisher
    public String getUserAgent() {
        // With no d_2 entries the cached string is returned alone, so no stray space is appended.
        if (this.b_3.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + d(this.b_3.b());
    }
}
