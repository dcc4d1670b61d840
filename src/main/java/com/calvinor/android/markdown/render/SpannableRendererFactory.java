package com.calvinor.android.markdown.render;

public final class SpannableRendererFactory implements n.a.d.e_2.c {
    private SpannableRendererFactory() {
    }

    public static n.a.a create() {
        return new SpannableRendererFactory();
    }

    @Override
    public void a(n.a.d.e_2.b builder) {
        builder.h(new DegreeMarkerRule());
    }
}
