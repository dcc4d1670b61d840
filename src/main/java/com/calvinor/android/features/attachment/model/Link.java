/*
 * Models a link with one localized Entry per language key, built from ApiLinks or plain URLs, and
 * converts it back to ApiLinks and to and from a Parcel. Its language-based getters map the
 * provider's languages to entries through resolveLink, fall back to the first-inserted entry, and
 * read one field through a static Entry selector. The Builder gathers entries in a LinkedHashMap
 * keyed by language, where a repeated language replaces the earlier entry but keeps its position.
 * writeToParcel and the Parcel constructors must read and write fields in the same order.
 */
package com.calvinor.android.features.attachment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.packages.ParcelCreator;
import com.calvinor.android.parcel.ParcelUtils;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.OptionalValue;
import com.calvinor.android.util.collect.Collector;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.BiConsumer;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;
import com.calvinor.android.util.function.Supplier;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds one Entry per language key, in insertion order, plus a syncing flag; equality and hash
 * cover both.
 */
public final class Link implements Parcelable {

    /**
     * Passes the class loader on to the private Parcel constructor, which needs it to rebuild the
     * map's Entry values.
     */
    public static final Parcelable.Creator<Link> CREATOR = new ParcelCreator<Link>() {

        @NonNull
        @Override
        public Link createFromParcel(@NonNull Parcel in, @NonNull ClassLoader cl) {
            return new Link(in, cl);
        }

        @Override
        @NonNull
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
    /**
     * Collects ApiLinks into a LinkedHashMap keyed by language. For two links with the same
     * language the later Entry wins, while the key keeps its first position.
     */
    private static final Collector<ApiLink, Map<String, Entry>, Map<String, Entry>> entryCollector =
        Collector.of(
            LinkedHashMap::new, new BiConsumer<Map<String, Entry>, ApiLink>() {
                @Override
                public void accept(Map<String, Entry> ret, ApiLink link) {
                    ret.put(link.getLang(), Entry.fromApiLink(link));
                }

            }
        );
    /**
     * Insertion order matters: firstLink, the fallback for the language-based getters, returns
     * whichever language was added first.
     */
    @NonNull
    private final Map<String, Entry> links = new LinkedHashMap<>();
    /**
     * Yields null for a language that has no entry.
     */
    private final Function<String, Entry> linkLookup = new Function<String, Entry>() {
        @Override
        public Entry apply(String it) {
            return links.get(it);
        }
    };
    /**
     * A Supplier, so firstLink runs only when no preferred language gives a value.
     */
    private final Supplier<Entry> fallbackLink = () -> firstLink();
    private final boolean syncing;

    public static Link.Builder builder() {
        return new Link.Builder();
    }

    /**
     * Copies the given entries into this Link's own map, so later changes to that map, such as
     * further Builder calls, do not reach this Link. The Entry objects themselves are shared.
     */
    public Link(@NonNull Map<String, Entry> map, boolean isSyncing) {
        syncing = isSyncing;
        links.putAll(map);
    }

    /**
     * Reads the flag, then the map, in the order writeToParcel writes them.
     */
    private Link(@NonNull Parcel in, @NonNull ClassLoader cl) {
        syncing = in.readInt() == 1;
        in.readMap(links, cl);
    }

    /**
     * Throws NoSuchElementException on an empty map, so callers must check the size first, as
     * resolveLink does.
     */
    @NonNull
    private Entry firstLink() {
        return links.entrySet().iterator().next().getValue();
    }

    /**
     * Returns empty when there are no entries. Otherwise each provider language is mapped to its
     * entry through linkLookup, and orElseGet(fallbackLink) supplies the first-inserted entry when
     * findFirst gives no value.
     */
    @NonNull
    private OptionalValue<Entry> resolveLink(@NonNull LanguageProvider languageProvider) {
        if (links.size() == 0) {
            return OptionalValue.empty();
        }

        final List<String> availableLanguages = languageProvider.getLanguages();
        final Stream<Entry> languagePreferences = Stream.of(availableLanguages).map(linkLookup);
        languagePreferences.filter(Predicate.isNotNull());
        final Entry firstLink = languagePreferences.findFirst().orElseGet(fallbackLink);
        return OptionalValue.ofNullable(firstLink);
    }

    /**
     * Only the entries are copied; the builder's syncing flag stays false until setSyncing is
     * called.
     */
    @NonNull
    public Link.Builder toBuilder() {
        final Link.Builder builder = builder();
        builder.addEntries(links);
        return builder;
    }

    /**
     * Map equality ignores order, so two Links with the same flag and the same language entries,
     * added in different orders, are equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Link that = (Link) o;
        return syncing == that.syncing && Objects.equals(links, that.links);
    }

    /**
     * The orElse argument getUrl is evaluated on every call, so resolveLink runs twice. Its full
     * URL is returned when the host result holds no value.
     */
    @Nullable
    public CharSequence getHost(@NonNull LanguageProvider languageProvider) {
        //noinspection ConstantConditions
        return resolveLink(languageProvider).map(Entry.hostSelector).orElse(getUrl(languageProvider));
    }

    /**
     * Returns the backing map itself, not a copy, so changing it changes this Link, including its
     * equals and hashCode.
     */
    @NonNull
    public Map<String, Entry> getLinks() {
        return links;
    }

    @Override
    public int hashCode() {
        return Objects.hash(syncing, links);
    }

    /**
     * Keeps the entries that carry only a URL, as Entry.fromUrl makes them: no description, no
     * images and no title; thumbnailIndex is not checked. For example, an en entry with a title
     * and an fr entry from addUrl give a map holding only fr.
     */
    @NonNull
    public Map<String, String> getBareUrls() {
        Map<String, String> bareUrls = new LinkedHashMap<>();
        for (Map.Entry<String, Entry> e : links.entrySet()) {
            final Entry link = e.getValue();
            if (link.description == null && CollectionUtils.isEmpty(link.imageUrls) && link.title == null) {
                bareUrls.put(e.getKey(), link.url);
            }
        }
        return bareUrls;
    }

    /**
     * Null when there are no entries; otherwise imageUrlSelector picks the thumbnail image.
     */
    @Nullable
    public String getImageUrl(@NonNull LanguageProvider languageProvider) {
        return resolveLink(languageProvider).map(Entry.imageUrlSelector).orElse(null);
    }

    @Nullable
    public CharSequence getTitle(@NonNull LanguageProvider languageProvider) {
        return resolveLink(languageProvider).map(Entry.titleSelector).orElse(null);
    }

    @Nullable
    public String getUrl(@NonNull LanguageProvider languageProvider) {
        return resolveLink(languageProvider).map(Entry.urlSelector).orElse(null);
    }

    public boolean isSyncing() {
        return syncing;
    }

    @NonNull
    @Override
    public String toString() {
        return "Link{" +
               "mIsSyncing=" + syncing +
               ", mLocalizedLink=" + links +
               '}';
    }

    /**
     * Produces one ApiLink per entry in insertion order, with lang taken from the map key. An
     * empty Link gives an immutable empty list.
     */
    @NonNull
    public List<ApiLink> toApiLinks() {
        if (links.size() == 0) {
            return Collections.emptyList();
        }

        final List<ApiLink> result = new ArrayList<>(links.size());
        for (Map.Entry<String, Entry> entry : links.entrySet()) {
            final Entry link = entry.getValue();
            final ApiLink.Builder builder = ApiLink.newBuilder();
            builder.setDescription(link.description);
            builder.setImageUrls(link.imageUrls);
            builder.setLang(entry.getKey());
            builder.setThumbnailIndex(link.thumbnailIndex);
            builder.setTitle(link.title);
            builder.setUrl(link.url);
            result.add(builder.build());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flag as 1 or 0, then the map; the Parcel constructor reads them back in this
     * order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(syncing ? 1 : 0);
        dest.writeMap(links);
    }

    /**
     * build copies the collected entries, so the same builder can keep adding entries and build
     * again.
     */
    public static final class Builder {

        private boolean syncing;

        private Map<String, Entry> links = new LinkedHashMap<>();

        private Builder() {
        }

        @NonNull
        public Builder addLink(@NonNull ApiLink link) {
            links.put(link.getLang(), Entry.fromApiLink(link));
            return this;
        }

        /**
         * A language already present is overwritten but keeps its position.
         */
        @NonNull
        public Builder addLinks(@NonNull List<ApiLink> apiLinks) {
            final Map<String, Entry> entries = Stream.of(apiLinks).collect(Link.entryCollector);
            links.putAll(entries);
            return this;
        }

        /**
         * Package-private; toBuilder uses it to copy an existing Link's entries.
         */
        @NonNull
        Builder addEntries(@NonNull Map<String, Entry> entries) {
            links.putAll(entries);
            return this;
        }

        /**
         * Stores a URL-only entry, which getBareUrls later reports.
         */
        @NonNull
        public Builder addUrl(@NonNull String lang, @NonNull String url) {
            links.put(lang, Entry.fromUrl(url));
            return this;
        }

        @NonNull
        public Link build() {
            return new Link(links, syncing);
        }

        @NonNull
        public Builder setSyncing(boolean syncing) {
            this.syncing = syncing;
            return this;
        }
    }

    /**
     * Holds one language's link data. All fields are final, but imageUrls is the list passed to
     * the constructor, not a copy.
     */
    public static final class Entry implements Parcelable {

        public static final Parcelable.Creator<Entry> CREATOR = new ParcelCreator<Entry>() {

            @NonNull
            @Override
            public Entry createFromParcel(@NonNull Parcel in, @NonNull ClassLoader cl) {
                return new Entry(in, cl);
            }

            @Override
            @NonNull
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
        /**
         * Returns null when there are no images, the first image when there is no index, and
         * otherwise the image at the index clamped to the last one; for example, index 5 with
         * three images gives index 2.
         */
        private static final Function<Entry, String> imageUrlSelector = new Function<Entry, String>() {
            @Override
            public String apply(@NonNull Entry it) {
                if (CollectionUtils.isEmpty(it.imageUrls)) {
                    return null;
                }

                if (it.thumbnailIndex == null) {
                    return it.imageUrls.get(0);
                }

                final int index = Math.min(it.thumbnailIndex, it.imageUrls.size() - 1);
                return it.imageUrls.get(index);
            }
        };
        private static final Function<Entry, String> titleSelector = new Function<Entry, String>() {
            @Override
            public String apply(@NonNull Entry it) {
                return it.title;
            }
        };
        private static final Function<Entry, String> urlSelector = new Function<Entry, String>() {
            @Override
            public String apply(@NonNull Entry it) {
                return it.url;
            }
        };
        /**
         * A URL that URI.create rejects is logged and yields null, and URI.getHost also returns
         * null for a URL without an authority.
         */
        private static final Function<Entry, String> hostSelector = Entry.urlSelector.andThen(new Function<String, String>() {
            @Override
            public String apply(@NonNull String url) {
                try {
                    final URI uri = URI.create(url);
                    return uri.getHost();
                } catch (IllegalArgumentException e) {
                    timber.log.Timber.e(e, "Impossible to parse the url “" + url + "”");
                    return null;
                }
            }
        });

        @Nullable
        public final String description;

        @NonNull
        public final List<String> imageUrls;

        @Nullable
        public final Integer thumbnailIndex;

        @Nullable
        public final String title;

        @NonNull
        public final String url;

        public Entry(@Nullable String description, @NonNull List<String> imageUrls, @Nullable Integer thumbnailIndex, @Nullable String title, @NonNull String url) {
            this.description = description;
            this.imageUrls = imageUrls;
            this.thumbnailIndex = thumbnailIndex;
            this.title = title;
            this.url = url;
        }

        /**
         * The language is left out because the Link map keys entries by it.
         */
        static Entry fromApiLink(@NonNull ApiLink apiLink) {
            return new Entry(apiLink.getDescription(), apiLink.getImageUrls(), apiLink.getThumbnailIndex(), apiLink.getTitle(), apiLink.getUrl());
        }

        /**
         * Builds a mutable empty image list with null description, index and title, the shape that
         * getBareUrls looks for.
         */
        static Entry fromUrl(@NonNull String url) {
            return new Entry(null, new ArrayList<>(), null, null, url);
        }

        /**
         * Reads fields in writeToParcel's order; ParcelUtils lets a null thumbnailIndex survive
         * the round trip.
         */
        private Entry(@NonNull Parcel in, @NonNull ClassLoader cl) {
            this.description = in.readString();
            this.imageUrls = new ArrayList<>();
            in.readStringList(imageUrls);
            this.thumbnailIndex = ParcelUtils.readNullableInteger(in);
            this.title = in.readString();
            this.url = in.readString();
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final Entry link = (Entry) o;
            return Objects.equals(description, link.description) &&
                   Objects.equals(imageUrls, link.imageUrls) &&
                   Objects.equals(thumbnailIndex, link.thumbnailIndex) &&
                   Objects.equals(title, link.title) &&
                   Objects.equals(url, link.url);
        }

        @Override
        public int hashCode() {
            return Objects.hash(description, imageUrls, thumbnailIndex, title, url);
        }

        @Override
        public String toString() {
            return "Entry{" +
                   "description='" + description + '\'' +
                   ", imageUrls=" + imageUrls +
                   ", thumbnailIndex='" + thumbnailIndex + '\'' +
                   ", title='" + title + '\'' +
                   ", url='" + url + '\'' +
                   '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor: description, imageUrls, thumbnailIndex,
         * title, then url.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeStringList(imageUrls);
            ParcelUtils.writeNullableInteger(dest, thumbnailIndex);
            dest.writeString(title);
            dest.writeString(url);
        }
    }
}
