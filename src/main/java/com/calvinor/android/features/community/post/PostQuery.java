/*
 * Holds an immutable snapshot of a post being saved: community, localized title and content, event
 * start and end, files, images, a link, mentions, tag ids, status, type and version. Instances
 * come from PostQueryBuilder.build, which checks required fields and defaults empty collections,
 * or from the Parcel constructor, which skips those checks. toBuilder copies every field back into
 * a builder, so an edit means building a new query. writeToParcel and the Parcel constructor must
 * handle fields in the same order, converting localized strings through ConfigMappersKt and the
 * type through its API name.
 */
package com.calvinor.android.features.community.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable;
import com.calvinor.android.features.core.datasource.ConfigMappersKt;
import com.calvinor.android.packages.ParcelCreator;
import com.calvinor.android.parcel.ParcelUtils;
import com.calvinor.android.util.date.Instant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PostQuery implements Parcelable {

    static {
        TimeUnit.MINUTES.toMillis(30);
    }

    /**
     * Entry point for new queries; see build for which fields are mandatory and which get
     * defaults.
     */
    @NonNull
    public static PostQueryBuilder builder() {
        return new PostQueryBuilder();
    }

    private final String id;

    private final String communityId;

    private final LocalizedString content;

    private final Instant eventEnd;

    private final Instant eventStart;

    private final List<FileDocument> files;

    private final List<FileDocument> images;

    private final Link link;

    private final List<String> mentions;

    private final String statusId;

    private final Set<String> tagIds;

    private final LocalizedString title;

    private final PostType type;

    private final Integer version;

    /**
     * Stores the given references without copying; build has already replaced unset collections
     * with empty ones.
     */
    private PostQuery(String id, String communityId, LocalizedString content,
            Instant eventEnd, Instant eventStart, List<FileDocument> files,
            List<FileDocument> images, Link link, List<String> mentions,
            String statusId, Set<String> tagIds, LocalizedString title, PostType type,
            Integer version) {
        this.id = id;
        this.communityId = communityId;
        this.content = content;
        this.eventEnd = eventEnd;
        this.eventStart = eventStart;
        this.files = files;
        this.images = images;
        this.link = link;
        this.mentions = mentions;
        this.statusId = statusId;
        this.tagIds = tagIds;
        this.title = title;
        this.type = type;
        this.version = version;
    }

    public String getCommunityId() {
        return communityId;
    }

    /** The save-post middleware reads the ids in this form. */
    public String communityId() {
        return communityId;
    }

    public String id() {
        return id;
    }

    public LocalizedString getContent() {
        return content;
    }

    public Instant getEventEnd() {
        return eventEnd;
    }

    public Instant getEventStart() {
        return eventStart;
    }

    /**
     * Read-only for every built or unparcelled query, so callers copy it before changing it, as
     * WithPostState.withFile does.
     */
    public List<FileDocument> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }

    public List<FileDocument> getImages() {
        return images;
    }

    public Link getLink() {
        return link;
    }

    /**
     * Unlike files, images and tag ids, mentions are kept exactly as passed to setMentions, not
     * wrapped read-only.
     */
    public List<String> getMentions() {
        return mentions;
    }

    public String getStatusId() {
        return statusId;
    }

    public Set<String> getTagIds() {
        return tagIds;
    }

    public LocalizedString getTitle() {
        return title;
    }

    public PostType getType() {
        return type;
    }

    /**
     * May be null; it goes through the parcel with the nullable-integer helpers.
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * Copies all fourteen fields into a fresh builder; the collection setters rewrap them
     * read-only, and calling build on the result re-runs the same checks.
     */
    public PostQueryBuilder toBuilder() {
        return PostQuery.builder()
                .setId(getId())
                .setCommunityId(getCommunityId())
                .setContent(getContent())
                .setEventEnd(getEventEnd())
                .setEventStart(getEventStart())
                .setFiles(getFiles())
                .setImages(getImages())
                .setLink(getLink())
                .setStatusId(getStatusId())
                .setTagIds(getTagIds())
                .setTitle(getTitle())
                .setType(getType())
                .setVersion(getVersion())
                .setMentions(getMentions());
    }

    /**
     * Compares all fourteen fields: type by reference with ==, the rest with Objects.equals, so
     * files, images and mentions must match in order while tagIds compare as a set.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final PostQuery that = (PostQuery) other;
        return Objects.equals(id, that.id) && Objects.equals(communityId,
                that.communityId) && Objects.equals(content,
                that.content) && Objects.equals(eventEnd, that.eventEnd) && Objects.equals(
                eventStart, that.eventStart) && Objects.equals(files,
                that.files) && Objects.equals(images, that.images) && Objects.equals(link,
                that.link) && Objects.equals(statusId,
                that.statusId) && Objects.equals(tagIds, that.tagIds) && Objects.equals(
                title, that.title) && type == that.type && Objects.equals(version,
                that.version) && Objects.equals(mentions, that.mentions);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal queries give equal hashes.
        return Objects.hash(id, communityId, content, eventEnd, eventStart, files, images,
                link, statusId, tagIds, title, type, version, mentions);
    }

    @NonNull
    @Override
    public String toString() {
        return "PostQuery{" + "mId='" + id + '\'' + ", mCommunityId='" + communityId + '\''
                + ", mContent=" + content + ", mEventEnd=" + eventEnd + ", mEventStart="
                + eventStart + ", mFiles=" + files + ", mImages=" + images + ", mLink="
                + link + ", mMentions=" + mentions + ", mStatusId='" + statusId + '\''
                + ", mTagIds=" + tagIds + ", mTitle=" + title + ", mType=" + type
                + ", mVersion=" + version + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor; adding, removing or
        // moving a write without the matching read shifts every later field.
        dest.writeString(id);
        dest.writeString(communityId);
        // LocalizedString is not written directly: it becomes a parcelable model here and is
        // turned back with toEntity when read.
        dest.writeParcelable(ConfigMappersKt.toModel(content), flags);
        dest.writeParcelable(eventEnd, flags);
        dest.writeParcelable(eventStart, flags);
        // Files and images go out as parcelable arrays; for a built query both lists are non-null
        // because build defaults them.
        dest.writeParcelableArray(files.toArray(new LocalizedDocument[0]), flags);
        dest.writeParcelableArray(images.toArray(new LocalizedDocument[0]), flags);
        dest.writeParcelable(link, flags);
        dest.writeStringList(mentions);
        dest.writeString(statusId);
        // The tag set travels as a string array; reading rebuilds a HashSet, so iteration order
        // may change across the round trip while set equality holds.
        dest.writeStringArray(tagIds.toArray(new String[0]));
        dest.writeParcelable(ConfigMappersKt.toModel(title), flags);
        // The type travels as its API name and is restored with PostType.fromApiName; a null type
        // is written as a null string.
        dest.writeString(type == null ? null : type.getApiName());
        ParcelUtils.writeNullableInteger(dest, version);
    }

    /**
     * Mutable collector for PostQuery fields; each setter returns the builder for chaining, and
     * nothing is checked until build.
     */
    public static final class PostQueryBuilder {

        private String id;

        private String communityId;

        private LocalizedString content;

        private Instant eventEnd;

        private Instant eventStart;

        private List<FileDocument> files;

        private List<FileDocument> images;

        private Link link;

        private List<String> mentions;

        private String statusId;

        private Set<String> tagIds;

        private LocalizedString title;

        private PostType type;

        private Integer version;

        @NonNull
        public PostQuery build() {
            // Checks run in this order: community id (null or empty text both fail), event end,
            // event start, and then type after the collection defaults; the first missing value
            // throws IllegalArgumentException. For example, a builder holding only a community id
            // fails on the event end.
            if (TextUtils.isEmpty(communityId)) {
                throw new IllegalArgumentException(
                        "The community id is mandatory for building a " +
                                "PostQuery");
            } else if (eventEnd == null) {
                throw new IllegalArgumentException(
                        "The event end is mandatory for building a PostQuery");
            } else if (eventStart == null) {
                throw new IllegalArgumentException(
                        "The event start is mandatory for building a PostQuery");
            }

            // Unset collections become immutable empty ones, so writeToParcel can call toArray on
            // files, images and tagIds without a null check.
            if (files == null) {
                files = Collections.emptyList();
            }
            if (images == null) {
                images = Collections.emptyList();
            }
            if (mentions == null) {
                mentions = Collections.emptyList();
            }
            if (tagIds == null) {
                tagIds = Collections.emptySet();
            }

            if (type == null) {
                throw new IllegalArgumentException(
                        "The type is mandatory for building a PostQuery");
            }

            // id, content, link, statusId, title and version may still be null at this point.
            return new PostQuery(id, communityId, content, eventEnd,
                    eventStart, files, images, link, mentions, statusId, tagIds, title,
                    type, version);
        }

        public PostQueryBuilder setCommunityId(String communityId) {
            this.communityId = communityId;
            return this;
        }

        public PostQueryBuilder setContent(LocalizedString content) {
            this.content = content;
            return this;
        }

        public PostQueryBuilder setEventEnd(Instant eventEnd) {
            this.eventEnd = eventEnd;
            return this;
        }

        public PostQueryBuilder setEventStart(Instant eventStart) {
            this.eventStart = eventStart;
            return this;
        }

        public PostQueryBuilder setFiles(List<FileDocument> files) {
            // Wraps the given list in a read-only view without copying it, so changes the caller
            // later makes to that list show through; null throws NullPointerException.
            this.files = Collections.unmodifiableList(files);
            return this;
        }

        public PostQueryBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public PostQueryBuilder setImages(List<FileDocument> images) {
            // Same read-only wrapping and null rule as setFiles.
            this.images = Collections.unmodifiableList(images);
            return this;
        }

        public PostQueryBuilder setLink(Link link) {
            this.link = link;
            return this;
        }

        public PostQueryBuilder setMentions(List<String> mentions) {
            this.mentions = mentions;
            return this;
        }

        public PostQueryBuilder setStatusId(String statusId) {
            this.statusId = statusId;
            return this;
        }

        public PostQueryBuilder setTagIds(Set<String> tagIds) {
            // Read-only view over the given set; null throws NullPointerException, so leave it
            // unset to get the empty default.
            this.tagIds = Collections.unmodifiableSet(tagIds);
            return this;
        }

        public PostQueryBuilder setTitle(LocalizedString title) {
            this.title = title;
            return this;
        }

        public PostQueryBuilder setType(PostType type) {
            this.type = type;
            return this;
        }

        public PostQueryBuilder setVersion(@Nullable Integer version) {
            this.version = version;
            return this;
        }
    }

    /**
     * Uses the class-loader form of createFromParcel so nested parcelables such as Instant, Link
     * and the documents are read with that loader.
     */
    public static final Parcelable.Creator<PostQuery> CREATOR
            = new ParcelCreator<PostQuery>() {
        @Override
        public PostQuery createFromParcel(Parcel source, ClassLoader classLoader) {
            return new PostQuery(source, classLoader);
        }

        @Override
        public PostQuery[] newArray(int size) {
            return new PostQuery[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; as it bypasses the builder,
     * neither its checks nor its defaults apply here.
     */
    @SuppressWarnings("unchecked")
    private PostQuery(Parcel in, ClassLoader classLoader) {
        id = in.readString();
        communityId = in.readString();
        // The stored parcelable is cast back to LocalizedStringParcelable and converted to the
        // domain LocalizedString.
        content = ConfigMappersKt.toEntity(
                (LocalizedStringParcelable) in.readParcelable(classLoader));
        eventEnd = in.readParcelable(classLoader);
        eventStart = in.readParcelable(classLoader);

        final List<FileDocument> files = new ArrayList<>();
        final Parcelable[] parcelFiles = in.readParcelableArray(classLoader);

        // Each element is cast to FileDocument and collected into a fresh list, which is then
        // wrapped read-only as the builder does.
        for (Parcelable file : parcelFiles) {
            files.add((FileDocument) file);
        }
        this.files = Collections.unmodifiableList(files);

        final List<FileDocument> images = new ArrayList<>();
        final Parcelable[] parcelImages = in.readParcelableArray(classLoader);

        for (Parcelable image : parcelImages) {
            images.add((FileDocument) image);
        }
        this.images = Collections.unmodifiableList(images);

        link = in.readParcelable(classLoader);
        // Pairs with writeStringList in writeToParcel.
        mentions = in.createStringArrayList();
        statusId = in.readString();
        tagIds = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(in.createStringArray())));
        title = ConfigMappersKt.toEntity(
                (LocalizedStringParcelable) in.readParcelable(classLoader));
        final String typeName = in.readString();
        type = PostType.fromApiName(typeName);
        // Pairs with writeNullableInteger in writeToParcel.
        version = ParcelUtils.readNullableInteger(in);
    }
}
