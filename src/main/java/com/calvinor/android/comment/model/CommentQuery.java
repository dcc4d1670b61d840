/*
 * Immutable, parcelable description of a comment, built through CommentQueryBuilder. fromComment
 * copies a CommentItem into a builder and toBuilder copies a query back, so a caller can change a
 * few fields and build again. build requires non-empty content and content instance ids and turns
 * missing file, image and mention lists into empty ones. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and equals, hashCode and toString cover all eleven
 * fields.
 */
package com.calvinor.android.comment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable;
import com.calvinor.android.features.core.datasource.ConfigMappersKt;
import com.calvinor.android.packages.ParcelCreator;
import com.calvinor.android.parcel.ParcelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CommentQuery implements Parcelable {

    /**
     * The class loader passed in is forwarded to the private parcel constructor, which uses it to
     * read the nested file, image, link and text parcelables.
     */
    public static final Creator<CommentQuery> CREATOR =
        new ParcelCreator<CommentQuery>() {
            @Override
            public CommentQuery createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new CommentQuery(parcel, classLoader);
            }

            @Override
            public CommentQuery[] newArray(int size) {
                return new CommentQuery[size];
            }
        };

    /**
     * May be null or empty, because build does not check it, unlike the two ids below.
     */
    private final String id;
    private final String contentId;
    private final String contentInstanceId;
    /**
     * Never null after build or parcel reading, and read-only, because both paths wrap it as an
     * unmodifiable list or replace it with an empty one.
     */
    private final List<LocalizedDocument.FileDocument> files;
    private final List<LocalizedDocument.FileDocument> images;
    /**
     * Boxed and nullable: fromComment always sets it from CommentItem.isHidden, but a builder that
     * never calls setHidden leaves it null.
     */
    private final Boolean isHidden;
    private final Link link;
    private final List<String> mentions;
    private final String parentId;
    /**
     * A text comment.
     */
    private final LocalizedString text;

    private final Integer version;

    /**
     * Creates a new {@link CommentQuery} using {@link CommentQueryBuilder}.
     * The builder will be initialised with the data contained in a {@link CommentItem}.
     */
    public static CommentQuery fromComment(CommentItem commentItem) {
        // build() throws if either of the two mandatory ids ends up empty.
        CommentQueryBuilder commentQueryBuilder = builder();
        commentQueryBuilder.setId(commentItem.getId());
        commentQueryBuilder.setContentId(commentItem.getContentId());
        commentQueryBuilder.setContentInstanceId(commentItem.getInstanceId());
        commentQueryBuilder.setFiles(commentItem.getAttachments());
        commentQueryBuilder.setImages(commentItem.getImages());
        // Stores the combined hidden state, which is true if either the server status or the local
        // hide state is HIDE.
        commentQueryBuilder.setHidden(commentItem.isHidden());
        commentQueryBuilder.setLink(commentItem.getLink());
        // Only the mention ids are copied; the item's mention details list is not carried over.
        commentQueryBuilder.setMentions(commentItem.getMentionIds());
        commentQueryBuilder.setParentId(commentItem.getParentId());
        commentQueryBuilder.setText(commentItem.getText());
        commentQueryBuilder.setVersion(commentItem.getVersion());
        return commentQueryBuilder.build();
    }

    /**
     * Converts this {@link CommentQuery} to a {@link CommentQueryBuilder}.
     */
    public CommentQueryBuilder toBuilder() {
        // Copies all eleven fields, so building the returned builder unchanged gives an equal
        // query, provided both ids are non-empty. setFiles and setImages wrap the lists once more.
        CommentQueryBuilder builder = builder();
        builder.setId(getId());
        builder.setContentId(getContentId());
        builder.setContentInstanceId(getContentInstanceId());
        builder.setFiles(getFiles());
        builder.setImages(getImages());
        builder.setHidden(getIsHidden());
        builder.setLink(getLink());
        builder.setParentId(getParentId());
        builder.setText(getText());
        builder.setVersion(getVersion());
        builder.setMentions(getMentions());
        return builder;
    }

    public static CommentQueryBuilder builder() {
        return new CommentQueryBuilder();
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentInstanceId() {
        return contentInstanceId;
    }

    public List<LocalizedDocument.FileDocument> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }

    public List<LocalizedDocument.FileDocument> getImages() {
        return images;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public Link getLink() {
        return link;
    }

    public List<String> getMentions() {
        return mentions;
    }

    public String getParentId() {
        return parentId;
    }

    public LocalizedString getText() {
        return text;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentQuery.class != obj.getClass()) {
            return false;
        }
        CommentQuery that = (CommentQuery) obj;
        // Equal only when none of the eleven Objects.equals checks fails. Lists compare by
        // content, so a rebuilt query equals its source.
        return !(!Objects.equals(id, that.id)
                || !Objects.equals(contentId, that.contentId)
                || !Objects.equals(contentInstanceId, that.contentInstanceId)
                || !Objects.equals(files, that.files)
                || !Objects.equals(images, that.images)
                || !Objects.equals(isHidden, that.isHidden)
                || !Objects.equals(link, that.link)
                || !Objects.equals(parentId, that.parentId)
                || !Objects.equals(text, that.text)
                || !Objects.equals(version, that.version)
                || !Objects.equals(mentions, that.mentions));
    }

    @Override
    public int hashCode() {
        return Objects.hash(id,
                            contentId,
                            contentInstanceId,
                            files,
                            images,
                            isHidden,
                            link,
                            parentId,
                            text,
                            version,
                            mentions);
    }

    @Override
    public String toString() {
        return "CommentQuery{" +
                "mId='" + id + '\'' +
                ", mContentId='" + contentId + '\'' +
                ", mContentInstanceId='" + contentInstanceId + '\'' +
                ", mFiles=" + files +
                ", mImages=" + images +
                ", mIsHidden=" + isHidden +
                ", mLink=" + link +
                ", mMentions=" + mentions +
                ", mParentId='" + parentId + '\'' +
                ", mText=" + text +
                ", mVersion=" + version +
                '}';
    }

    /**
     * The field order here is the wire format and must match the private Parcel constructor read
     * for read. The two lists are written as LocalizedDocument arrays, and the text is converted
     * through ConfigMappersKt.toModel before writing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(contentId);
        dest.writeString(contentInstanceId);
        // Throws if files is null, which both build and the parcel constructor rule out.
        dest.writeParcelableArray(files.toArray(new LocalizedDocument[0]), flags);
        dest.writeParcelableArray(images.toArray(new LocalizedDocument[0]), flags);
        ParcelUtils.writeBoolean(dest, isHidden);
        dest.writeParcelable(link, flags);
        dest.writeStringList(mentions);
        dest.writeString(parentId);
        dest.writeParcelable(ConfigMappersKt.toModel(text), flags);
        ParcelUtils.writeInteger(dest, version);
    }

    private CommentQuery(String id,
                         String contentId,
                         String contentInstanceId,
                         List<LocalizedDocument.FileDocument> files,
                         List<LocalizedDocument.FileDocument> images,
                         Boolean isHidden,
                         Link link,
                         List<String> mentions,
                         String parentId,
                         LocalizedString text,
                         Integer version) {
        this.id = id;
        this.contentId = contentId;
        this.contentInstanceId = contentInstanceId;
        this.files = files;
        this.images = images;
        this.isHidden = isHidden;
        this.link = link;
        this.mentions = mentions;
        this.parentId = parentId;
        this.text = text;
        this.version = version;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering one side alone misreads every
     * later field.
     */
    private CommentQuery(Parcel in, ClassLoader classLoader) {
        id = in.readString();
        contentId = in.readString();
        contentInstanceId = in.readString();

        // Each element is cast to FileDocument, so an array holding another LocalizedDocument type
        // would throw ClassCastException here.
        Parcelable[] parcelables = in.readParcelableArray(classLoader);
        List<LocalizedDocument.FileDocument> moFiles = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            moFiles.add((LocalizedDocument.FileDocument) parcelable);
        }
        // Wrapped read-only, matching the lists that build produces.
        files = Collections.unmodifiableList(moFiles);

        parcelables = in.readParcelableArray(classLoader);
        List<LocalizedDocument.FileDocument> moImages = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            moImages.add((LocalizedDocument.FileDocument) parcelable);
        }
        images = Collections.unmodifiableList(moImages);
        isHidden = ParcelUtils.readBoolean(in);
        link = (Link) in.readParcelable(classLoader);
        // Returns a new ArrayList, so mentions read from a parcel are mutable, unlike the file and
        // image lists.
        mentions = in.createStringArrayList();
        parentId = in.readString();
        text = ConfigMappersKt.toEntity((LocalizedStringParcelable) in.readParcelable(classLoader));
        version = ParcelUtils.readInteger(in);
    }

    /**
     * A {@link CommentQuery} builder.
     */
    public static final class CommentQueryBuilder {
        /**
         * Fields start as null. build fills null lists with empty ones and leaves every other
         * field as it was set.
         */
        private
        String id;
        private
        String contentId;
        private
        String contentInstanceId;
        private
        List<LocalizedDocument.FileDocument> files;
        private
        List<LocalizedDocument.FileDocument> images;
        private
        Boolean isHidden;
        private
        Link link;
        private
        List<String> mentions;
        private
        String parentId;
        /**
         * A text comment.
         */
        private
        LocalizedString text;
        private
        Integer version;

        /**
         * Checks the content id first, so when both ids are missing the message names the content
         * id. TextUtils.isEmpty treats null and the empty string alike, and the comment id itself
         * is not checked.
         */
        public CommentQuery build() {
            if (TextUtils.isEmpty(contentId)) {
                throw new IllegalArgumentException("The content id is mandatory for building a" +
                                                           " CommentQuery");
            }
            if (TextUtils.isEmpty(contentInstanceId)) {
                throw new IllegalArgumentException("The content instance id is mandatory for " +
                                                           "building a CommentQuery");
            }

            // Filled here rather than in the setters, because a setter that was never called
            // leaves the field null.
            if (files == null) {
                files = Collections.emptyList();
            }

            if (images == null) {
                images = Collections.emptyList();
            }

            if (mentions == null) {
                mentions = Collections.emptyList();
            }

            return new CommentQuery(id,
                                    contentId,
                                    contentInstanceId,
                                    files,
                                    images,
                                    isHidden,
                                    link,
                                    mentions,
                                    parentId,
                                    text,
                                    version);
        }

        public CommentQueryBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public CommentQueryBuilder setContentInstanceId(String contentInstanceId) {
            this.contentInstanceId = contentInstanceId;
            return this;
        }

        /**
         * Collections.unmodifiableList throws NullPointerException for null, so callers must pass
         * a list. The wrapper is a read-only view, and later changes to the caller's list still
         * show through.
         */
        public CommentQueryBuilder setFiles(List<LocalizedDocument.FileDocument> files) {
            this.files = Collections.unmodifiableList(files);
            return this;
        }

        public CommentQueryBuilder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Same rule as setFiles: a non-null list is required, and it is kept as a read-only view.
         */
        public CommentQueryBuilder setImages(List<LocalizedDocument.FileDocument> images) {
            this.images = Collections.unmodifiableList(images);
            return this;
        }

        public CommentQueryBuilder setHidden(Boolean hidden) {
            isHidden = hidden;
            return this;
        }

        public CommentQueryBuilder setLink(Link link) {
            this.link = link;
            return this;
        }

        /**
         * Stored as given without wrapping, so null is allowed here and becomes an empty list in
         * build.
         */
        public CommentQueryBuilder setMentions(List<String> mentions) {
            this.mentions = mentions;
            return this;
        }

        public CommentQueryBuilder setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public CommentQueryBuilder setText(LocalizedString text) {
            this.text = text;
            return this;
        }

        public CommentQueryBuilder setVersion(Integer version) {
            this.version = version;
            return this;
        }
    }

}
