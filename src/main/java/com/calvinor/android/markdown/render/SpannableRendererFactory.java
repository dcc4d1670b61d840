package com.calvinor.android.markdown.render;

public final class SpannableRendererFactory implements org.commonmark.parser.Parser.ParserExtension {
    private SpannableRendererFactory() {
    }

    public static org.commonmark.Extension create() {
        return new SpannableRendererFactory();
    }

    @Override
    public void a(org.commonmark.parser.Parser.Builder builder) {
        builder.h(new DegreeMarkerRule());
    }
}
