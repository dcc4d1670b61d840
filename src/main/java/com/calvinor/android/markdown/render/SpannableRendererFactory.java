/*
 * Parser extension that registers DegreeMarkerRule, so doubled degree signs become StrongEmphasis
 * nodes; instances come only from create().
 */
package com.calvinor.android.markdown.render;

public final class SpannableRendererFactory implements org.commonmark.parser.Parser.ParserExtension {
    private SpannableRendererFactory() {
    }

    public static org.commonmark.Extension create() {
        return new SpannableRendererFactory();
    }

    @Override
    public void extend(org.commonmark.parser.Parser.Builder builder) {
        builder.customDelimiterProcessor(new DegreeMarkerRule());
    }
}
