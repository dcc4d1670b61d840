package com.calvinor.android.markdown.render;

public final class DegreeMarkerRule extends n.a.b.u.e_2 {
    public DegreeMarkerRule() {
        super('°');
    }

    @Override
    public int c() {
        return 2;
    }
}
