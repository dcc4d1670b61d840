/*
 * Models the save-post flow as immutable states whose reduce returns the next state for an action.
 * DataState moves to WithPostState on a community-and-query action; WithPostState handles five
 * action kinds, mostly by rebuilding the PostQuery through toBuilder and pairing it with the
 * unchanged community. Any action a state does not handle falls through to the base reduce, which
 * throws IllegalArgumentException naming the action and the state class. EmptyState holds null
 * data and handles no actions at all.
 */
package com.calvinor.android.features.community.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.common2.State;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument;
import com.calvinor.android.features.attachment.model.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public abstract class SavePostState extends State<SavePostAction> {

    @NonNull
    @Override
    public SavePostState reduce(@NonNull SavePostAction action) {
        // Default for every subclass: reaching here means the action is not valid in the current
        // state.
        throw new IllegalArgumentException("This value of parameter action is not handled= "
                + action.toString() + " in state " + getClass().getSimpleName());
    }

    /**
     * States are equal when they are the same class; subclasses with data add their own comparison
     * on top. For example, any two DataState instances are equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return true;
    }

    public static final class DataState extends SavePostState {

        @NonNull
        @Override
        public SavePostState reduce(@NonNull SavePostAction action) {
            // Only this action leaves DataState; anything else throws through the base reduce.
            if (action instanceof SavePostAction.SetCommunityAndQueryAction) {
                final SavePostAction.SetCommunityAndQueryAction setQueryAction =
                        (SavePostAction.SetCommunityAndQueryAction) action;
                return WithPostState.create(
                        setQueryAction.getCommunity(), setQueryAction.getQuery());
            }

            return super.reduce(action);
        }
    }

    public static final class EmptyState extends PostAwareState {

        /**
         * Passes null data, so getData returns null and two empty states compare equal by class
         * alone.
         */
        protected EmptyState() {
            super(null);
        }
    }

    public abstract static class PostAwareState extends SavePostState {

        /**
         * Null only for EmptyState; WithPostState always wraps a fresh SavePostData.
         */
        private final SavePostData data;

        PostAwareState(SavePostData data) {
            this.data = data;
        }

        public SavePostData getData() {
            return data;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // The base check has already ensured o is the same class, which makes the cast below
            // valid.
            if (!super.equals(o)) {
                return false;
            }
            PostAwareState that = (PostAwareState) o;
            return Objects.equals(data, that.data);
        }

        @Override
        public int hashCode() {
            // Hashes data alone, matching equals, which adds only data to the class check.
            return Objects.hash(data);
        }

        @NonNull
        @Override
        public String toString() {
            return "SavePostState.WithPost{" + "mSavePostData=" + data + '}';
        }
    }

    public static final class WithPostState extends PostAwareState {

        private WithPostState(Community community, PostQuery query) {
            super(new SavePostData(community, query));
        }

        /**
         * Public factory for a fresh state from a community and query; the constructor itself is
         * private.
         */
        public static WithPostState create(Community community, PostQuery query) {
            return new WithPostState(community, query);
        }

        public static WithPostState withFile(
                SavePostData savePostData, FileDocument file) {
            final PostQuery query = savePostData.getQuery();
            // Copies the read-only list so it can be changed; the original query stays untouched.
            final List<LocalizedDocument.FileDocument> files =
                    new ArrayList<>(query.getFiles());

            // If we have an existing document with this id, replace it.
            int existingPositionIndex =
                    CollectionsKt.indexOfFirst(files,
                            fileDocument -> fileDocument.getId().equals(file.getId()));

            // Example: files [a, b] plus a new b keep position 1 and give [a, b']; a file with a
            // fresh id c is appended, giving [a, b, c].
            if (existingPositionIndex == -1) {
                files.add(file);
            } else {
                files.set(existingPositionIndex, file);
            }

            // Rebuilding through toBuilder keeps every other field and re-runs the build checks,
            // so a query missing a required field throws here.
            final PostQuery.PostQueryBuilder queryBuilder = query.toBuilder();
            queryBuilder.setFiles(files);

            final PostQuery newQuery = queryBuilder.build();
            return new WithPostState(savePostData.getCommunity(), newQuery);
        }

        public static WithPostState withImage(
                SavePostData savePostData, FileDocument image) {
            final PostQuery query = savePostData.getQuery();
            final List<LocalizedDocument.FileDocument> images =
                    new ArrayList<>(query.getImages());

            // If we have an existing document with this id, replace it.
            int existingPositionIndex =
                    CollectionsKt.indexOfFirst(images,
                            fileDocument -> fileDocument.getId().equals(image.getId()));

            // Same replace-or-append rule as withFile, keyed on the image id and applied to the
            // images list only.
            if (existingPositionIndex == -1) {
                images.add(image);
            } else {
                images.set(existingPositionIndex, image);
            }

            final PostQuery.PostQueryBuilder queryBuilder = query.toBuilder();
            queryBuilder.setImages(images);

            final PostQuery newQuery = queryBuilder.build();
            return new WithPostState(savePostData.getCommunity(), newQuery);
        }

        public static WithPostState withLink(SavePostData savePostData, Link link) {
            final PostQuery.PostQueryBuilder queryBuilder =
                    savePostData.getQuery().toBuilder();

            // Replaces any previous link; null clears it, since build treats link as optional.
            queryBuilder.setLink(link);

            final PostQuery newQuery = queryBuilder.build();

            return new WithPostState(savePostData.getCommunity(), newQuery);
        }

        public static WithPostState withQuery(
                SavePostData savePostData, PostQuery postQuery) {
            // Takes the new query as given, without rebuilding it, and keeps the current
            // community.
            return new WithPostState(savePostData.getCommunity(), postQuery);
        }

        @Override
        public SavePostState reduce(@NonNull SavePostAction action) {
            // Checked first: this action replaces both community and query, discarding the current
            // data.
            if (action instanceof SavePostAction.SetCommunityAndQueryAction) {

                final SavePostAction.SetCommunityAndQueryAction setQueryAction =
                        (SavePostAction.SetCommunityAndQueryAction) action;
                return create(
                        setQueryAction.getCommunity(), setQueryAction.getQuery());
            }

            else if (action instanceof SavePostAction.SetQueryAction) {
                // The remaining actions keep the current community and change only the query.
                return withQuery(getData(),
                        ((SavePostAction.SetQueryAction) action).getQuery());
            } else if (action instanceof SavePostAction.AddFileAction) {
                return withFile(getData(),
                        ((SavePostAction.AddFileAction) action).getFile());
            } else if (action instanceof SavePostAction.AddImageAction) {
                return withImage(getData(),
                        ((SavePostAction.AddImageAction) action).getImage());
            } else if (action instanceof SavePostAction.SetLinkAction) {
                return withLink(getData(),
                        ((SavePostAction.SetLinkAction) action).getLink());
            }

            return super.reduce(action);
        }

        @NonNull
        @Override
        public String toString() {
            return "SavePostState.Data{" + "mSavePostData=" + getData() + '}';
        }
    }
}
