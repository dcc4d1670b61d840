package com.calvinor.android.features.search.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.UuidGenerator;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.packages.ParcelCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable search request. Equality and the hash use only the query text, types and instance ids,
 * so two queries with different ids are equal.
 */
public final class SearchQueryLegacy implements Parcelable {


    /**
     * Built with an empty type list and an empty query, so it still gets a generated id.
     */
    public static final SearchQueryLegacy EMPTY;

    /**
     * An empty query over every allowed content type.
     */
    public static final SearchQueryLegacy DEFAULT;

    private final String id;
    private final String query;
    private final List<String> types;
    private final List<String> instanceIds;

    public static final Creator<SearchQueryLegacy> CREATOR = new ParcelCreator<SearchQueryLegacy>() {
        @Override
        public SearchQueryLegacy createFromParcel(Parcel in, ClassLoader loader) {
            return new SearchQueryLegacy(in, loader);
        }

        @Override
        public SearchQueryLegacy[] newArray(int size) {

            return new SearchQueryLegacy[size];
        }
    };

    static {
        // builder is used here before EMPTY is assigned, so it must not read EMPTY.
        SearchQueryBuilder builder =  SearchQueryLegacy.builder();
        builder.setTypes(new ArrayList<>());
        builder.setQuery("");
        EMPTY = builder.build();
        DEFAULT = SearchQueryLegacy.builder().setQuery("").setTypes(Stream.of(ApiContent.ALLOWED_CONTENT_TYPES)
                .map(ApiContentType.TO_RAW).collect(Collectors.toList())).build();
    }

    /**
     * Builds a search query.
     *  @param id    the id of the query
     * @param types the list of types to request
     * @param query the raw data of the query
     */
    private SearchQueryLegacy(String id, List<String> types, String query, List<String> instanceIds) {
        super();
        this.id = id;
        this.instanceIds = instanceIds;
        // The list is stored as given, so later changes to it show up in this query.
        this.types = types;
        // The query is trimmed here, so " a " and "a" build equal queries; a null query throws
        // NullPointerException.
        this.query = query.trim();
    }

    /**
     * Creates a new search query builder.
     */
    public static SearchQueryBuilder builder() {
        return new SearchQueryBuilder();
    }

    /**
     * @return a builder with the types and the query of this query.
     */
    public SearchQueryBuilder toBuilder() {
        SearchQueryBuilder builder = SearchQueryLegacy.builder();
        // The id is not copied, so building from this builder gives the new query a fresh id.
        builder.setTypes(types);
        builder.setQuery(query);
        builder.setInstanceIds(instanceIds);
        return builder;
    }

    public String getId() {
        return this.id;
    }

    public List<String> getTypes() {
        return this.types;
    }

    public List<String> getInstanceIds() {
        return this.instanceIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SearchQueryLegacy other = (SearchQueryLegacy) obj;
        if (Objects.equals(this.types, other.types) && Objects.equals(this.query, other.query)
                && Objects.equals(this.instanceIds, other.instanceIds)) {
            return true;
        }
        return false;
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.types, this.query, this.instanceIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, types, query; the parcel constructor must read them back in the
        // same order.
        dest.writeString(this.id);
        dest.writeStringList(this.types);
        dest.writeString(this.query);
        dest.writeStringList(this.instanceIds);
    }

    /**
     * Builds a search query from Parcel.
     *
     * @param in the Parcel of this search query
     */
    private SearchQueryLegacy(Parcel in, ClassLoader loader) {
        this.id = in.readString();
        this.types = in.createStringArrayList();
        // The parcel path does not trim, but the stored value was already trimmed when first
        // built.
        this.query = in.readString();
        this.instanceIds = in.createStringArrayList();
    }


    /**
     * Builder.
     */
    public final static class SearchQueryBuilder {
        private String id;
        private List<String> types;
        private String query;
        private List<String> instanceIds;

        /**
         * Builder of SearchQueryLegacy.
         */
        public SearchQueryBuilder() {
        }

        /**
         * @return an instance of [SearchQueryLegacy]
         */
        public SearchQueryLegacy build() {
            // An empty or null id is replaced with a generated UUID, so every built query has an
            // id.
            return new SearchQueryLegacy(
                    (TextUtils.isEmpty(id)) ? UuidGenerator.generateUuid() : id,
                    types, query, instanceIds);
        }

        /**
         * @param id the id of the query
         * @return the builder
         */
        public SearchQueryBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Adds a list of types as parameters.
         *
         * @param types types
         * @return the builder
         */
        public SearchQueryBuilder setTypes(List<String> types) {
            this.types = types;
            return this;
        }

        /**
         * @param query the raw value of the query
         * @return the builder
         */
        public SearchQueryBuilder setQuery(String query) {
            this.query = query;
            return this;
        }

        /**
         * @param instanceIds the ids of the instances to search in
         * @return the builder
         */
        public SearchQueryBuilder setInstanceIds(List<String> instanceIds) {
            this.instanceIds = instanceIds;
            return this;
        }
    }

}
