/*
 * Brings the stream configurations table, the stream-to-content links, the content drafts and the
 * users in line with one page of streams, through sync. buildOperations reads every stored
 * configuration id, link, content id and user id, compares them with the page, and returns one
 * ordered batch for applyBatch: configuration inserts and updates, link inserts and updates,
 * content draft inserts and updates, author and writer inserts and updates, then deletes of
 * configurations and links that neither this page nor earlier pages name. Its reads span all
 * streams, and earlier pages are tracked by stream configuration id, passed as a list.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.common2.StreamConfigurationContent;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiStream;
import com.calvinor.android.http.model.ApiStreamConfiguration;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.ApiStreamListResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.converters.StreamConfigurationContentConverter;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.StreamConfigurationsContentsTable;
import com.calvinor.android.provider.tables.StreamConfigurationsTable;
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
 * A batch updater which syncs the stream configurations, their contents and the related users
 * with a stream list response.
 */
public final class StreamSync extends BaseBatchUpdate {

    public StreamSync(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Flattens the contents of every stream and collects each item's author id; an item listed by
     * two streams contributes its author id twice. The list only serves to keep writers who are
     * also authors out of the writer steps.
     */
    private List<String> loadAuthorIds(ApiStreamListResponse response) {
        List<ApiStream> streams = response.getItems();
        if (CollectionUtils.isEmpty(streams)) {
            return Collections.emptyList();
        }
        return Stream.of(streams)
                .flatMap(ApiStream.GET_CONTENTS_FUNCTION)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Projection for loadContentIds; the same name is looked up again by getColumnIndex.
     */
    private interface ContentIdColumns {
        String[] CONTENT_ID_COLUMNS = new String[] {"content_id"};
    }

    /**
     * Reads the content_id of every stored content row; a cursor with no first row gives an empty
     * list, and the cursor is closed on every path.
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
     * Projection for loadStreamConfigurationIds; its single name is looked up again by
     * getColumnIndex.
     */
    private interface StreamConfigurationColumns {
        String[] STREAM_CONFIGURATION_COLUMNS = {
                "stream_configuration_id"
        };
    }

    /**
     * Flattens all streams' contents into one unmodifiable list in stream order, so an item listed
     * by two streams appears twice and yields two content operations.
     */
    private List<ApiContent> getContents(ApiStreamListResponse response) {
        List<ApiStream> streams = response.getItems();
        if (CollectionUtils.isEmpty(streams)) {
            return Collections.emptyList();
        }
        return Stream.of(streams)
                .flatMap(ApiStream.GET_CONTENTS_FUNCTION)
                .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Reads the ids of all stored stream configurations; they decide insert versus update for the
     * page's configurations and are the candidates for the configuration purge.
     */
    private List<String> loadStreamConfigurationIds() {
        try (Cursor cursor = getResolver().query(StreamConfigurationsTable.rawUri(), StreamConfigurationColumns.STREAM_CONFIGURATION_COLUMNS, null,
                null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            int indexStreamId = cursor.getColumnIndex("stream_configuration_id");
            return CursorRowSet.of(cursor)
                    .asList(indexStreamId);
        }
    }

    /**
     * Projection for loadStreamContentItems: the link's content id, position and stream
     * configuration id.
     */
    private interface StreamContentColumns {
        String[] STREAM_CONTENT_COLUMNS = {
                "stream_configuration_content__content_id",
                "stream_configuration_content__position",
                "stream_configuration_content__stream_configuration_id"
        };
    }

    /**
     * Loads every stored link across all streams, with no selection, so the purge can remove links
     * of streams this page no longer lists.
     */
    private List<StreamConfigurationContent> loadStreamContentItems() {
        try (Cursor cursor = getResolver().query(StreamConfigurationsContentsTable.streamConfigurationsContentsUri,
                StreamContentColumns.STREAM_CONTENT_COLUMNS, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            return CursorRowSet.of(cursor)
                    .map(StreamConfigurationContentConverter::fromCursor);
        }
    }

    /**
     * Builds one link for each item of each stream, positioned by the item's first index in its
     * own stream's list. Positions restart at 0 for every stream and no page offset is added.
     * Example: s1 with items a, b and s2 with item a give (s1, a, 0), (s1, b, 1) and (s2, a, 0).
     * Streams with empty contents add nothing.
     */
    private List<StreamConfigurationContent> buildContentItems(ApiStreamListResponse response) {
        List<ApiStream> streams = response.getItems();
        if (CollectionUtils.isEmpty(streams)) {
            return Collections.emptyList();
        }
        List<StreamConfigurationContent> contentItems = new ArrayList<>();
        for (ApiStream stream : streams) {
            // getConfiguration() is dereferenced directly, so every stream in the page must carry
            // a configuration.
            final String streamConfigurationId = stream.getConfiguration().getId();
            final List<ApiContent> contents = stream.getContents();
            if (!CollectionUtils.isEmpty(contents)) {
                contentItems.addAll((Collection)
                        Stream.of(contents)
                                .map((final ApiContent content) -> new StreamConfigurationContent(
                                        streamConfigurationId, content.getIdentifier(), contents.indexOf(content)))
                                .collect(Collectors.toList())
                );
            }
        }
        return Collections.unmodifiableList(contentItems);
    }

    /**
     * Drops null streams, then takes each remaining stream's configuration, keeping page order.
     */
    private List<ApiStreamConfiguration> getStreamConfigurations(ApiStreamListResponse response) {
        List<ApiStream> streams = response.getItems();
        if (CollectionUtils.isEmpty(streams)) {
            return Collections.emptyList();
        }

        return Stream.of(streams)
                .filter(Predicate.isNotNull())
                .map(ApiStream.GET_CONFIGURATION_FUNCTION)
                .collect(Collectors.toUnmodifiableList());
    }

    private interface UserIdColumns {
        String[] USER_ID_COLUMNS = new String[]{"user_id"};
    }

    /**
     * Reads the user_id of every stored user; a cursor with no first row gives an empty list.
     */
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
     * Not supported: this sync needs the stream ids of the previous pages, so it always throws.
     */
    @Override
    protected List buildOperations(ApiResponse response) {
        // The cast runs before createBatch, so a response of another type fails with
        // ClassCastException rather than IllegalAccessError.
        return createBatch((ApiStreamListResponse) response);
    }

    /**
     * Each stored list is read once, before its section queues anything, so every insert-or-update
     * choice reflects the database before this batch runs.
     */
    private List<ContentProviderOperation> buildOperations(ApiStreamListResponse response, List<String> streamIdsFromPreviousLoad) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        final List<String> existingStreams = loadStreamConfigurationIds();
        final List<ApiStreamConfiguration> streams = getStreamConfigurations(response);
        // Ids of the configurations in this page; the purge keeps stored configurations found
        // here.
        final List<String> streamIds = Stream.of(streams)
                        .map(ApiStreamConfiguration.GET_ID_FUNCTION)
                        .collect(Collectors.toUnmodifiableList());
        // Tests a page configuration against all stored ids: a match becomes an update, otherwise
        // an insert.
        final Predicate<ApiStreamConfiguration> isKnownStream = new Predicate<ApiStreamConfiguration>() {
            @Override
            public boolean test(final ApiStreamConfiguration apiStream) {
                return existingStreams.contains(apiStream.getId());
            }
        };
        // True when a stored id is among this page's configuration ids in streamIds.
        final Predicate<String> isPreviousStream = new Predicate<String>() {
            @Override
            public boolean test(final String apiStream) {
                return streamIds.contains(apiStream);
            }
        };
        // True when a stored id came on an earlier page. streamIdsFromPreviousLoad is read without
        // a null check, so it must be a list, empty for a first page, whenever stored
        // configurations or links exist to be tested.
        final Predicate<String> isPreviousStreamId = new Predicate<String>() {
            @Override
            public boolean test(final String streamValue) {
                return streamIdsFromPreviousLoad.contains(streamValue);
            }
        };

        // StreamConfigurationsTable Index
        {
            // Insert new streams as New
            operations.addAll((Collection) Stream.of(streams)
                    .filter(isKnownStream.negate())
                    .map(ProviderOperations.STREAM_CONFIGURATION_INSERT)
                    .collect(Collectors.toList()));
            // Update old streams as Update
            operations.addAll((Collection) Stream.of(streams)
                    .filter(isKnownStream)
                    .map(ProviderOperations.STREAM_CONFIGURATION_UPDATE)
                    .collect(Collectors.toList()));
        }

        // Correlation index
        final List<StreamConfigurationContent> existingContents = loadStreamContentItems();
        final List<StreamConfigurationContent> newContents = buildContentItems(response);
        // Matches on content id plus stream configuration id and ignores position; used only by
        // the link purge.
        final Predicate<StreamConfigurationContent> inNewContents = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return CollectionsKt.any(newContents, existing ->
                        content.getContentId().equals(existing.getContentId())
                                && content.getStreamConfigurationId().equals(existing.getStreamConfigurationId()));
            }
        };
        // The same match against stored links, so a link whose item changed position within its
        // stream is queued as an update, not an insert.
        final Predicate<StreamConfigurationContent> inExistingContents = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return CollectionsKt.any(existingContents, existing ->
                        content.getContentId().equals(existing.getContentId())
                                && content.getStreamConfigurationId().equals(existing.getStreamConfigurationId()));
            }
        };
        // Keeps every stored link of a stream that came on an earlier page, whatever its content,
        // since those links are absent from this page's list.
        final Predicate<StreamConfigurationContent> inPreviousStreams = new Predicate<StreamConfigurationContent>() {
            @Override
            public boolean test(final StreamConfigurationContent content) {
                return streamIdsFromPreviousLoad.contains(content.getStreamConfigurationId());
            }
        };
        {
            // Insert new links as New
            operations.addAll((Collection) Stream.of(newContents)
                    .filter(inExistingContents.negate())
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_INSERT)
                    .collect(Collectors.toList()));
            // Update old links as Update
            operations.addAll((Collection) Stream.of(newContents)
                    .filter(inExistingContents)
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_UPDATE)
                    .collect(Collectors.toList()));
        }

        // Content Index
        final List<String> contentIds = loadContentIds();
        final List<ApiContent> contents = getContents(response);
        // contentIds is the snapshot taken before the batch, so an unknown item listed by two
        // streams yields two inserts.
        final Predicate<ApiContent> isKnownContent = new Predicate<ApiContent>() {
            @Override
            public boolean test(final ApiContent content) {
                return contentIds.contains(content.getIdentifier());
            }
        };

        {
            // New contents as Insert
            operations.addAll((Collection) Stream.of(contents)
                    .filter(isKnownContent.negate())
                    .map(ProviderOperations.CONTENT_DRAFT_INSERT)
                    .collect(Collectors.toList()));

            // Update contents as Update
            operations.addAll((Collection) Stream.of(contents)
                    .filter(isKnownContent)
                    .map(ProviderOperations.CONTENT_DRAFT_UPDATE)
                    .collect(Collectors.toList()));
        }

        // UsersTable Index
        {
            // Prepare user id lists
            final List<String> userIds = loadUserIds();
            // Author ids from every stream in this page, so a writer who also authors an item here
            // is written only by the author steps.
            final List<String> authorIds = loadAuthorIds(response);
            // userIds is read once before any user operation; an unknown author of several items
            // yields one insert for each.
            final Predicate<ApiUser> isKnownUser = new Predicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser user) {
                    return userIds.contains(user.getResolvedId());
                }
            };
            // Matches a writer's resolved id against the page's author ids; both writer steps skip
            // such writers.
            final Predicate<ApiUser> isKnownAuthor = new Predicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser user) {
                    return authorIds.contains(user.getResolvedId());
                }
            };
            // Insert author as Insert
            operations.addAll((Collection) Stream.of(contents)
                    .map(ApiContent.GET_AUTHOR_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser.negate()))
                    .map(ProviderOperations.USER_INSERT_PARTIAL)
                    .collect(Collectors.toList()));

            // Update authors as Update
            operations.addAll((Collection) Stream.of(contents)
                    .map(ApiContent.GET_AUTHOR_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser))
                    .map(ProviderOperations.USER_UPDATE_PARTIAL)
                    .collect(Collectors.toList()));

            // Insert writers as Insert
            operations.addAll((Collection) Stream.of(contents)
                    .map(ApiContent.GET_WRITER_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser.negate()).and(isKnownAuthor.negate()))
                    .map(ProviderOperations.USER_INSERT_PARTIAL)
                    .collect(Collectors.toList()));

            // Update writers as Update
            operations.addAll((Collection) Stream.of(contents)
                    .map(ApiContent.GET_WRITER_FUNCTION)
                    .filter(Predicate.<ApiUser>isNotNull().and(isKnownUser).and(isKnownAuthor.negate()))
                    .map(ProviderOperations.USER_UPDATE_PARTIAL)
                    .collect(Collectors.toList()));
        }

        // Purge unneeded database rows
        {
            // Delete old streams as Delete
            operations.addAll((Collection) Stream.of(existingStreams)
                    .filter(isPreviousStream.negate().and(isPreviousStreamId.negate()))
                    .map(ProviderOperations.STREAM_CONFIGURATION_DELETE)
                    .collect(Collectors.toList()));

            // Delete old links as Delete
            operations.addAll((Collection) Stream.of(existingContents)
                    .filter(inNewContents.negate().and(inPreviousStreams.negate()))
                    .map(ProviderOperations.STREAM_CONFIGURATION_CONTENT_DELETE)
                    .collect(Collectors.toList()));
        }

        // Purge example: stored configurations s1, s2, s3, this page s3, earlier pages s1. Only s2
        // is deleted, together with the stored links of s2 and any s3 link this page no longer
        // carries; links of s1 stay.
        return operations;
    }

    /**
     * Syncs the response received from the back-end with the raw SQL database.
     * @param response the response containing items to put into the database. should not be {@code null}.
     * @param streamIdsFromPreviousLoad in case of pagination, you have to pass all stream ids that came from the previous pages.
     */
    public void sync(ApiStreamListResponse response, List<String> streamIdsFromPreviousLoad) {
        // Builds every operation from the current database state first, then hands the whole list
        // to applyBatch from the base class.
        List<ContentProviderOperation> ops = buildOperations(response, streamIdsFromPreviousLoad);
        applyBatch(ops);
    }

    /**
     * Always throws; use sync(ApiStreamListResponse, List) instead.
     */
    protected List<ContentProviderOperation> createBatch(ApiStreamListResponse response) {
        // IllegalAccessError is an Error, not an Exception, so a catch of Exception around a call
        // here will not stop it.
        throw new IllegalAccessError("createBatch(ApiStreamListResponse response) should not be called, use " +
                "createBatch(ApiStreamListResponse response, List<String> streamIds) instead");
    }


}
