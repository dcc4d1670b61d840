/*
 * Format tag for text given to RendererFactory.createRenderer: DEFAULT or HTML.
 */
package com.calvinor.android.translation.model;

public enum ContentFormat {
    DEFAULT,
    HTML
}
