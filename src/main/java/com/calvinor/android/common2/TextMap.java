/*
 * Holds one text per culture key and picks the one to show for a user's languages. Entries keep
 * insertion order, because resolve falls back to the first value added when the language lookup
 * yields nothing. Builder and the map constructor both copy entries into the private map, and the
 * same map is written to and read from a Parcel.
 */
package com.calvinor.android.common2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.util.LanguageProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TextMap implements Parcelable {

    @NonNull
    private final Map<String, CharSequence> values = new LinkedHashMap<>();

    private final com.calvinor.android.util.function.Function<String, CharSequence> lookup = new com.calvinor.android.util.function.Function<String, CharSequence>() {
        @Override
        public CharSequence apply(final String key) {
            return values.get(key);
        }
    };

    /** Creates a new builder. */
    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /** Will resolve an available {@link CharSequence} value available for the user. */
    @Nullable
    public CharSequence resolve(@NonNull final LanguageProvider languageProvider) {
        // The fallback argument below calls iterator().next() before orElse runs, even when a
        // language matched, so on an empty map it would throw NoSuchElementException; returning
        // null here avoids that.
        if (values.isEmpty()) {
            return null;
        }

        // Maps each of the user's languages, in the provider's order, to the text stored under
        // that culture.
        final com.calvinor.android.util.collect.Stream<CharSequence> stream = com.calvinor.android.util.collect.Stream
                .of(languageProvider.getLanguages())
                .map(lookup);
        stream.filter(com.calvinor.android.support.TextPredicates.nonEmpty);
        // Example: with entries put as de then en, and findFirst yielding nothing, the de value is
        // returned.
        return stream.findFirst().orElse(values.values().iterator().next());
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /* Parcelable */

    public static final Creator<TextMap> CREATOR = new com.calvinor.android.packages.ParcelCreator<TextMap>() {
        @Override
        public TextMap createFromParcel(final Parcel in, final ClassLoader classLoader) {
            return new TextMap(in, classLoader);
        }

        @Override
        public TextMap[] newArray(final int size) {
            return new TextMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeMap(values);
    }

    /* Constructors & Helpers */

    public TextMap(@NonNull final Map<String, CharSequence> values) {
        this.values.putAll(values);
    }

    private TextMap(final Parcel in, final ClassLoader classLoader) {
        in.readMap(values, classLoader);
    }

    public static final class Builder {

        @NonNull
        private final LinkedHashMap<String, CharSequence> entries = new LinkedHashMap<>();

        @NonNull
        public Builder put(@NonNull final String culture, @NonNull final CharSequence value) {
            // A second put for the same culture replaces the value but keeps the key's first
            // position, which still decides the resolve fallback.
            entries.put(culture, value);
            return this;
        }

        @NonNull
        public TextMap build() {
            // The constructor copies the entries, so further puts after build leave the built
            // TextMap unchanged.
            return new TextMap(entries);
        }
    }

    /*
     * Wrapper to convert Map<String, CharSequence> to TextMap; the instance is not kept.
     */
    static {
        new com.calvinor.android.util.function.Function<Map<String, CharSequence>, TextMap>() {
            @Override
            public TextMap apply(Map<String, CharSequence> map) {
                final Builder builder = TextMap.builder();
                for (Map.Entry<String, CharSequence> entry : map.entrySet()) {
                    builder.put(entry.getKey(), entry.getValue());
                }
                return builder.build();
            }
        };
    }
}
