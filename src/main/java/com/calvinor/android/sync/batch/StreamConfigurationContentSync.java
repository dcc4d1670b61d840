/*
 * Brings the local tables in line with one page of content from a single stream configuration,
 * through sync. buildOperations reads what is already stored (this stream's content links, every
 * content id and every user id), compares it with the page, and returns one ordered list of
 * provider operations that applyBatch then runs. The list holds link inserts and updates, then
 * content draft inserts and updates, then author and writer inserts and updates, and last the
 * deletes of stored links that neither this page nor earlier pages carry. Pages must arrive in
 * order with the ids of earlier pages, since those ids set positions and keep earlier rows from
 * deletion.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.common2.StreamConfigurationContent;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.converters.StreamConfigurationContentConverter;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.StreamConfigurationsContentsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * A batch updater which syncs the data stored in the Stream Configurations Contents
 * Table with a content list response.
 */
public final class StreamConfigurationContentSync extends BaseBatchUpdate {

    public StreamConfigurationContentSync(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Gathers the author id of each item in the page, in page order, and returns an empty list
     * when CollectionUtils reports the items empty. An author of two items contributes the id
     * twice. The list is used only to keep writers who are also authors out of the writer steps.
     */
    private List<String> loadAuthorIds(ApiContentListResponse response) {
        List<ApiContent> contents = response.getItems();
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.emptyList();
        }
        return Stream.of(contents)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(Collectors.toList());
    }

    /**
     * Projection for loadContentIds; getColumnIndex looks the same name up again, so both must
     * change together.
     */
    private interface ContentIdColumns {
        String[] CONTENT_ID_COLUMNS = new String[] {"content_id"};
    }

    /**
     * Reads the content_id of every row in the contents table, not only this stream's rows, so the
     * content section can tell drafts to insert from drafts to update. A cursor with no first row
     * gives an empty list, and try-with-resources closes the cursor on every path.
     */
    private List<String> loadContentIds() {
        try (Cursor cursor = getResolver().query(ContentsTable.rawUri(), ContentIdColumns.CONTENT_ID_COLUMNS, null,
                null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            int indexContentId = cursor.getColumnIndex("content_id");
            return CursorRowSet.of(cursor)
                    .asList(indexContentId);
        }
    }

    /**
     * Returns the page items, or an empty list in their place, so the later steps always get a
     * list to stream even when the page has no items.
     */
    private List<ApiContent> getContents(ApiContentListResponse response) {
        List<ApiContent> contents = response.getItems();
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.emptyList();
        }
        return contents;
    }

    /**
     * Projection for loadStreamContents: the link's content id, position and stream configuration
     * id.
     */
    private static final class StreamContentColumns {
        static final String[] STREAM_CONTENT_COLUMNS = {
                "stream_configuration_content__content_id",
                "stream_configuration_content__position",
                "stream_configuration_content__stream_configuration_id"
        };

        /**
         * Wraps the id as the single argument bound to the one ? placeholder of the selection.
         */
        static String[] selectionArgs(String streamConfigurationId) {
            return new String[] { streamConfigurationId };
        }
    }

    /**
     * Loads only the stored links of this stream configuration by binding its id to the equality
     * selection, and turns each row into a StreamConfigurationContent with the converter. Because
     * of this filter, links of other streams are never compared or deleted by this sync.
     */
    private List<StreamConfigurationContent> loadStreamContents(String streamConfigurationId) {
        String column = "stream_configuration_content__stream_configuration_id";
        String[] selectionArgs = StreamContentColumns.selectionArgs(streamConfigurationId);
        try (Cursor cursor = getResolver().query(StreamConfigurationsContentsTable.streamConfigurationsContentsUri,
                StreamContentColumns.STREAM_CONTENT_COLUMNS, column + " = ?", selectionArgs, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            return CursorRowSet.of(cursor)
                    .map(StreamConfigurationContentConverter::fromCursor);
        }
    }

    /**
     * Turns the page into link records whose positions continue after the earlier pages. Example:
     * earlier pages carried 20 ids and this page holds c then d, so offset is 20, c gets 20 and d
     * gets 21. A null contentIdsFromPreviousLoad counts as a first page with offset 0.
     */
    private List<StreamConfigurationContent> buildNewContents(final String streamConfigurationId,
                                                              ApiContentListResponse response,
                                                              final List<String> contentIdsFromPreviousLoad) {
        final List<ApiContent> contents = response.getItems();
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.emptyList();
        }
        final int offset = contentIdsFromPreviousLoad != null ? contentIdsFromPreviousLoad.size() : 0;
        return Stream.of(contents).map((final ApiContent content) -> {
            // indexOf gives the item's first index in this page under equals, and the offset
            // shifts it past the earlier pages.
            int position = offset + contents.indexOf(content);
            return new StreamConfigurationContent(
                    streamConfigurationId, content.getIdentifier(), position);
        })
                .collect(Collectors.toUnmodifiableList());
    }

    private interface UserIdColumns {
        String[] USER_ID_COLUMNS = new String[]{"user_id"};
    }

    private List<String> loadUserIds() {
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdColumns.USER_ID_COLUMNS, null,
                null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            int indexUserId = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor)
                    .asList(indexUserId);
        }
    }

    /**
     * Not supported: this sync needs a stream configuration id, so it always throws.
     */
    @Override
    protected List buildOperations(ApiResponse response) {
        // The cast runs before createBatch, so a response of another type fails with
        // ClassCastException rather than IllegalAccessError.
        return createBatch((ApiContentListResponse) response);
    }

    /**
     * Each lookup list is read once, before its section queues anything, so every insert-or-update
     * choice reflects the database as it was before this batch, not the operations queued earlier
     * in it.
     */
    private List<ContentProviderOperation> buildOperations(ApiContentListResponse response,
                                                           final String streamConfigurationId,
                                                           final List<String> contentIdsFromPreviousLoad) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        final List<StreamConfigurationContent> existingContents = loadStreamContents(streamConfigurationId);
        final List<StreamConfigurationContent> newContents = buildNewContents(
                streamConfigurationId, response, contentIdsFromPreviousLoad);

        // Matches a link on content id plus stream configuration id and ignores position, so a
        // stored link whose item moved in the list is queued as an update rather than a second
        // insert.
        Predicate<StreamConfigurationContent> inExistingContents = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return CollectionsKt.any(existingContents, existing ->
                        content.getContentId().equals(existing.getContentId())
                                && content.getStreamConfigurationId().equals(existing.getStreamConfigurationId()));
            }
        };
        // The same match against the links built from this page, used only by the purge step.
        Predicate<StreamConfigurationContent> inNewContents = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return CollectionsKt.any(newContents, existing ->
                        content.getContentId().equals(existing.getContentId())
                                && content.getStreamConfigurationId().equals(existing.getStreamConfigurationId()));
            }
        };
        // True for a stored link whose content id came on an earlier page. With a null list it is
        // always false. Example: earlier pages gave a, b; this page gives c, d; stored links are
        // a, b, c, x. Then d is inserted, c updated, and only x deleted, as it is in neither this
        // page nor the earlier ones.
        Predicate<StreamConfigurationContent> inPreviousLoad = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return contentIdsFromPreviousLoad != null
                        && contentIdsFromPreviousLoad.contains(content.getContentId());
            }
        };

        // Correlation Index
        {
            // New contents as Insert
            operations.addAll((Collection) Stream.of(newContents)
                    .filter(inExistingContents.negate())
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_INSERT)
                    .collect(Collectors.toList()));
            // Update contents as Update
            operations.addAll((Collection) Stream.of(newContents)
                    .filter(inExistingContents)
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_UPDATE)
                    .collect(Collectors.toList()));
        }

        // Content Index
        final List<String> contentIds = loadContentIds();
        final List<ApiContent> contents = getContents(response);
        // contentIds covers the whole contents table, and List.contains scans it once for each
        // item tested.
        final Predicate<ApiContent> isKnownContent = new Predicate<ApiContent>() {
            @Override
            public boolean test(final ApiContent content) {
                return contentIds.contains(content.getIdentifier());
            }
        };
        {
            // New contents as Insert
            Stream<ApiContent> contentStream = Stream.of(contents);
            operations.addAll((Collection) contentStream.filter(isKnownContent.negate())
                    .map(ProviderOperations.CONTENT_DRAFT_INSERT)
                    .collect(Collectors.toList()));

            // Update contents as Update
            contentStream = Stream.of(contents);
            operations.addAll((Collection) contentStream.filter(isKnownContent)
                    .map(ProviderOperations.CONTENT_DRAFT_UPDATE)
                    .collect(Collectors.toList()));
        }

        // UsersTable Index
        {
            // prepare users id lists
            final List<String> userIds = loadUserIds();
            // Author ids from this page, so a writer who also authors an item here is written only
            // by the author steps.
            final List<String> authorIds = loadAuthorIds(response);
            // userIds is read once before any user operation, so an unknown author of two items in
            // the page yields two insert operations.
            final Predicate<ApiUser> isKnownUser = new Predicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser user) {
                    return userIds.contains(user.getResolvedId());
                }
            };
            final Predicate<ApiUser> isKnownAuthor = new Predicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser user) {
                    return authorIds.contains(user.getResolvedId());
                }
            };
            // Insert author as Insert
            Stream<ApiContent> contentStream = Stream.of(contents);
            // Null authors are dropped before isKnownUser reads their resolved id; the rest split
            // into partial inserts and partial updates.
            operations.addAll((Collection) contentStream
                    .map(ApiContent.GET_AUTHOR_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser.negate()))
                    .map(ProviderOperations.USER_INSERT_PARTIAL)
                    .collect(Collectors.toList()));

            // Update authors as Update
            contentStream = Stream.of(contents);
            operations.addAll((Collection) contentStream
                    .map(ApiContent.GET_AUTHOR_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser))
                    .map(ProviderOperations.USER_UPDATE_PARTIAL)
                    .collect(Collectors.toList()));

            // Insert writers as Insert
            contentStream = Stream.of(contents);
            // Writers split the same way, but any writer whose resolved id is among this page's
            // author ids is skipped in both writer steps.
            operations.addAll((Collection) contentStream
                    .map(ApiContent.GET_WRITER_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser.negate()).and(isKnownAuthor.negate()))
                    .map(ProviderOperations.USER_INSERT_PARTIAL)
                    .collect(Collectors.toList()));

            // Update writers as Update
            contentStream = Stream.of(contents);
            operations.addAll((Collection) contentStream
                    .map(ApiContent.GET_WRITER_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser).and(isKnownAuthor.negate()))
                    .map(ProviderOperations.USER_UPDATE_PARTIAL)
                    .collect(Collectors.toList()));
        }

        // Purge unneeded database rows
        {
            // Delete old content from Correlation Index
            operations.addAll((Collection) Stream.of(existingContents)
                    .filter(inNewContents.negate().and(inPreviousLoad.negate()))
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_DELETE)
                    .collect(Collectors.toList()));
        }

        // The list is returned in the order it was built, with the link deletes after every insert
        // and update.
        return operations;
    }

    /**
     * Syncs the response received from the back-end with the raw SQL database.
     * @param response the response containing items to put into the database. should not be {@code null}.
     * @param streamConfigurationId the stream configuration id that will be attached to the response items.
     * @param contentIdsFromPreviousLoad in case of pagination, you have to pass all content ids that came from the previous pages.
     *                                   If null, we consider there is only one page.
     */
    public void sync(ApiContentListResponse response, String streamConfigurationId,
                                              List<String> contentIdsFromPreviousLoad) {
        // Builds the whole operation list from the current database state first, then hands it to
        // applyBatch from the base class.
        List<ContentProviderOperation> ops = buildOperations(response, streamConfigurationId, contentIdsFromPreviousLoad);
        applyBatch(ops);
    }

    /**
     * Always throws; use sync(ApiContentListResponse, String, List) instead.
     */
    protected List<ContentProviderOperation> createBatch(ApiContentListResponse response) {
        // IllegalAccessError is an Error, not an Exception, so a catch of Exception around a call
        // here will not stop it.
        throw new IllegalAccessError("createBatch(ApiContentListResponse response) should not be called, use " +
                "createBatch(ApiContentListResponse response, String streamConfigurationId, List<String> contentIdsFromPreviousLoad) instead");
    }

}
