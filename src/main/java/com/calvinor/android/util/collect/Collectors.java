/*
 * Ready-made collectors built with the two Collector factories: grouping into ordered lists,
 * joining strings with or without a separator, and gathering into plain or unmodifiable lists and
 * sets. Each factory call makes new supplier, accumulator and finisher objects. The suppliers of
 * groupingBy, joining, toList and the unmodifiable variants allocate a new container on each get,
 * so one collector can serve several collections without sharing state.
 */
package com.calvinor.android.util.collect;

import com.calvinor.android.util.TextBuffer;
import com.calvinor.android.util.function.BiConsumer;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Collectors {
    /**
     * Keys keep the order in which they are first met because the map is a LinkedHashMap, and each
     * list keeps element order. For example, classifying "ab", "c", "ad" by first letter gives
     * {a=[ab, ad], c=[c]}. A null key is stored like any other.
     */
    public static <T, K> Collector<T, Map<K, List<T>>, Map<K, List<T>>> groupingBy(final Function<T, K> classifier) {

        return Collector.of(new Supplier<Map<K, List<T>>>() {
            @Override
            public Map<K, List<T>> get() {
                return new LinkedHashMap<>();
            }
        }, new BiConsumer<Map<K, List<T>>, T>() {
            @Override
            public void accept(Map<K, List<T>> map, T t) {
                final K key = classifier.apply(t);
                // A null result means the key has no list yet, so a list is created and stored
                // before the element is added.
                List<T> buf = map.get(key);
                if (buf == null) {
                    buf = new ArrayList<>();
                    map.put(key, buf);
                }

                buf.add(t);
            }
        });
    }

    /**
     * No elements give an empty string, and a null element is appended by StringBuilder as the
     * text "null".
     */
    public static Collector<String, ?, String> joining() {
        return Collector.ofWithFinisher(new Supplier<StringBuilder>() {
            public StringBuilder get() {
                return new StringBuilder();
            }
        }, new BiConsumer<StringBuilder, String>() {
            @Override
            public void accept(StringBuilder buf, String value) {
                buf.append(value);
            }
        }, new Function<StringBuilder, String>() {
            @Override
            public String apply(StringBuilder buf) {
                return buf.toString();
            }
        });
    }

    public static Collector<String, ?, String> joiningWith(final CharSequence separator) {
        // Where the separator goes between values is decided by TextBuffer's add and toString, not
        // by this collector.
        return Collector.ofWithFinisher(() -> TextBuffer.of(separator), new BiConsumer<TextBuffer, String>() {
            @Override
            public void accept(TextBuffer buf, String value) {
                buf.add(value);
            }
        }, new Function<TextBuffer, String>() {
            @Override
            public String apply(TextBuffer buf) {
                return buf.toString();
            }
        });
    }

    public static <T> Collector<T, List<T>, List<T>> toList() {
        return Collector.of(new Supplier<List<T>>() {
            @Override
            public List<T> get() {
                return new ArrayList<>();
            }
        }, new BiConsumer<List<T>, T>() {
            @Override
            public void accept(List<T> a, T t) {
                a.add(t);
            }
        });
    }

    /**
     * The finisher wraps the filled ArrayList with Collections.unmodifiableList, so callers get a
     * read-only view of it.
     */
    public static <T> Collector<T, List<T>, List<T>> toUnmodifiableList() {
        return Collector.ofWithFinisher(new Supplier<List<T>>() {
            @Override
            public List<T> get() {
                return new ArrayList<>();
            }
        }, new BiConsumer<List<T>, T>() {
            @Override
            public void accept(List<T> a, T t) {
                a.add(t);
            }
        }, new Function<List<T>, List<T>>() {
            @Override
            public List<T> apply(List<T> a) {
                return Collections.unmodifiableList(a);
            }
        });
    }

    /**
     * Duplicates by equals and hashCode are dropped as they enter the HashSet, and the result's
     * iteration order does not follow input order.
     */
    public static <T> Collector<T, Set<T>, Set<T>> toUnmodifiableSet() {
        return Collector.ofWithFinisher(new Supplier<Set<T>>() {
            @Override
            public Set<T> get() {
                return new HashSet<>();
            }
        }, new BiConsumer<Set<T>, T>() {
            @Override
            public void accept(Set<T> a, T t) {
                a.add(t);
            }
        }, new Function<Set<T>, Set<T>>() {
            @Override
            public Set<T> apply(Set<T> a) {
                return Collections.unmodifiableSet(a);
            }
        });
    }
}
