/*
 * Immutable description of a content list (id, localized label, layout, page size and items) that
 * is built only through its builder. toBuilder copies every field back into a fresh builder, so
 * callers can derive a changed copy. build wraps the item list so the resulting instance exposes a
 * read-only view.
 */
package com.calvinor.android.features.content.blocks;

import java.util.Collections;
import java.util.List;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.function.Function;

public final class ContentList {

    /**
     * Reads the id of a list. It is shared as a constant so callers need not allocate a new
     * function each time.
     */
    public static final Function<ContentList, String> ID_EXTRACTOR = new Function<ContentList, String>() {
        @Override
        public String apply(ContentList value) {
            return value.getId();
        }
    };

    private final int pageSize;
    private final List<ContentItem> items;
    private final String id;
    private final LocalizedString label;
    private final ContentLayout layout;

    public static ContentListBuilder builder() {
        return new ContentListBuilder();
    }

    /**
     * The items passed back through setItems are already wrapped, so build wraps them again; the
     * view stays read-only and the contents stay the same.
     */
    public ContentListBuilder toBuilder() {
        ContentListBuilder builder = builder();
        builder.setPageSize(pageSize);
        builder.setItems(items);
        builder.setId(id);
        builder.setLabel(label);
        builder.setLayout(layout);
        return builder;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public String getId() {
        return id;
    }

    public LocalizedString getLabel() {
        return label;
    }

    /**
     * Throws NullPointerException when no label was set.
     */
    public String format(LanguageProvider languageProvider){
        return getLabel().resolve(languageProvider);
    }

    public ContentLayout getLayout() {
        return layout;
    }

    public static final class ContentListBuilder {

        /**
         * Defaults to 3 when setPageSize is never called. No range check is made, so zero or
         * negative values pass through to the built list.
         */
        private int pageSize = 3;
        private List<ContentItem> items;
        private String id;
        private LocalizedString label;
        private ContentLayout layout;
        /**
         * A null item list becomes the shared empty list. Otherwise the caller's list is wrapped,
         * not copied, so later changes to that list show through the built instance.
         */
        public ContentList build() {
            return new ContentList(
                    id,
                    pageSize,
                    label,
                    layout,
                    items == null ? Collections.<ContentItem>emptyList() : Collections.unmodifiableList(items)
            );
        }

        public ContentListBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public ContentListBuilder setItems(List<ContentItem> items) {
            this.items = items;
            return this;
        }

        public ContentListBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ContentListBuilder setLabel(LocalizedString label) {
            this.label = label;
            return this;
        }

        public ContentListBuilder setLayout(ContentLayout layout) {
            this.layout = layout;
            return this;
        }
    }

    private ContentList(String id, int pageSize, LocalizedString label, ContentLayout layout, List<ContentItem> items) {
        this.pageSize = pageSize;
        this.items = items;
        this.id = id;
        this.label = label;
        this.layout = layout;
    }

    public enum ContentLayout {
        LIST, SPOTLIGHT
    }

}
