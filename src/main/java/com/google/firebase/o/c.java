package com.google.firebase.o;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c implements i_2 {
    private final String a;
    private final d_2 b_3;

    c(Set<f_2> set, d_2 versionRegistry) {
        // The set is joined only once, so entries added to it later never show in a.
        this.a = d(set);
        this.b_3 = versionRegistry;
    }

    public static com.google.firebase.components.d_2<i_2> b() {
        com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(i_2.class);
        builder.b(q.j(f_2.class));
        builder.f(b.b());
        return builder.d();
    }

    /**
     * Each entry becomes b()/c(), with single spaces between entries and no trailing space. Two
     * entries give "x/1 y/2", and an empty set gives "". Order follows the set's iteration order.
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

    @Override // com.google.firebase.o.i_2
    public String a() {
        // The b_3 versions are read again on every call, unlike the fixed part. When they are
        // empty, no extra space is added.
        if (this.b_3.b().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + d(this.b_3.b());
    }
}
