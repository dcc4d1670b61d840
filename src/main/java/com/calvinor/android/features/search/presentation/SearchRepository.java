package com.calvinor.android.features.search.presentation;

import android.database.Cursor;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.features.search.model.ContentSearchResponse;
import com.calvinor.android.features.search.model.PostSearchResponse;
import com.calvinor.android.features.search.model.SearchQueryLegacy;
import com.calvinor.android.features.search.paging.SearchDatabase;
import com.calvinor.android.features.search.paging.SearchService;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs search requests against the service and like, vote and instance tasks on the given
 * executors, and joins content results with the locally stored instances.
 */
public final class SearchRepository {

    private final SearchService searchService;

    /**
     * The database used to load data locally.
     */
    private final SearchDatabase database;

    private final MarkdownRenderer markdownRenderer;

    private final TaskHandler readExecutor;

    private final TaskHandler writeExecutor;

    private final UserNameFormatter userNameFormatter;

    public SearchRepository(
            SearchService service,
            SearchDatabase database,
            MarkdownRenderer markdownRenderer,
            TaskHandler readExecutor,
            TaskHandler writeExecutor,
            UserNameFormatter userNameFormatter) {
        super();
        this.searchService = service;
        this.database = database;
        this.markdownRenderer = markdownRenderer;
        this.readExecutor = readExecutor;
        this.writeExecutor = writeExecutor;
        this.userNameFormatter = userNameFormatter;
    }

    /**
     * Loads all the instances from the database and convert them to a map identified by the resolved
     * id.
     *
     * @return the map of instances
     */
    private Map<String, ApiInstance> loadInstanceMap() {
        // Any cursor row set is read into a list first, so the cursor is closed before the map is
        // built.
        Map<String, ApiInstance> map = new HashMap();
        Cursor query = database.queryAll(SearchColumns.columns);
        List list;
        try {
            // An empty or null cursor gives an empty list and so an empty map.
            list = !CursorUtils.moveToFirst(query) ? Collections.emptyList() : CursorRowSet.of(query).map(ApiInstance.CURSOR_MAPPER);
        } catch (Throwable e) {
            // The cursor is closed before rethrowing, and a failure while closing is added as
            // suppressed to the first error.
            if (query != null) {
                try {
                    query.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
        if (query != null) {
            query.close();
        }
        for (Object obj : list) {
            ApiInstance instance = (ApiInstance) obj;
            // Entries are keyed by resolved id; when two instances share an id, the one read last
            // wins.
            map.put(instance.getResolvedId(), instance);
        }
        return map;
    }

    /**
     * Searches all the instances corresponding to the parameters.
     *
     * @param params   the parameters to request
     * @param callback the callback
     */
    public void searchInstances(LoadInstancesUseCase.LoadInstancesParams params, SimpleTask.SimpleCallback<LoadInstancesUseCase.LoadInstancesResult> callback) {
        LoadInstancesUseCase loadInstancesUseCase = new LoadInstancesUseCase(this.database, params);
        // This database read runs on writeExecutor, not readExecutor.
        writeExecutor.execute(loadInstancesUseCase, callback);
    }

    /**
     * Likes the content corresponding to the parameters.
     *
     * @param params   the parameters to request
     * @param callback the callback
     */
    public void likeContent(LikeContentUseCase.LikeContentParams params, SimpleTask.SimpleCallback<LikeContentUseCase.LikeContentResult> callback) {
        LikeContentUseCase LikeContentUseCase = new LikeContentUseCase(this.searchService, params);
        // This network write runs on readExecutor.
        readExecutor.execute(LikeContentUseCase, callback);
    }

    /**
     * Likes the post corresponding to the parameters.
     *
     * @param params   the parameters to request
     * @param callback the callback
     */
    public void likePost(
            LikePostUseCase.LikePostParams params,
            SimpleTask.SimpleCallback<LikePostUseCase.LikePostResult> callback) {
        LikePostUseCase likeContentUseCase = new LikePostUseCase(this.searchService, params);
        // Runs on readExecutor just like likeContent.
        readExecutor.execute(likeContentUseCase, callback);
    }


    /**
     * Searches the page corresponding to the parameters.
     *
     * @param searchQuery the query to search data
     * @param cursor    the cursor of the page
     * @param pageSize  the size of the page
     * @return a search response for the page
     */
    public ContentSearchResponse searchPage(SearchQueryLegacy searchQuery, String cursor, int pageSize) {
        // The instance map is reloaded from the database on every page request.
        return ContentSearchResponse.fromResult(
                searchService.search(searchQuery.getQuery(), cursor, pageSize, searchQuery.getTypes(), searchQuery.getInstanceIds()),
                loadInstanceMap());
    }

    /**
     * Searches the first page corresponding to the parameters.
     *
     * @param searchQuery the query to search data
     * @param pageSize  the size of the page
     * @return a search response for the first page
     */
    public ContentSearchResponse searchFirstPage(SearchQueryLegacy searchQuery, int pageSize) {

        // A null cursor asks the service for the first page.
        return ContentSearchResponse.fromResult(
                searchService.search(searchQuery.getQuery(), null, pageSize, searchQuery.getTypes(), searchQuery.getInstanceIds()),
                loadInstanceMap());
    }

    /**
     * Searches the page corresponding to the parameters.
     *
     * @param searchQuery the query to search data
     * @param cursor    the cursor of the page
     * @param pageSize  the size of the page
     * @return a search response for the page
     */
    public PostSearchResponse searchLiveResults(SearchQueryLegacy searchQuery, String cursor, int pageSize) {

        // Unlike content search, post results are not joined with instances; null is passed in the
        // third argument.
        return PostSearchResponse.fromResult(
                searchService.searchPosts(searchQuery.getQuery(), cursor, pageSize, searchQuery.getTypes(), searchQuery.getInstanceIds()),
                markdownRenderer, null, userNameFormatter);
    }

    /**
     * Searches the first page corresponding to the parameters.
     *
     * @param searchQuery the query to search data
     * @param pageSize  the size of the page
     * @return a search response for the first page
     */
    public PostSearchResponse searchLiveFirstPage(SearchQueryLegacy searchQuery, int pageSize) {
        // A null cursor asks for the first page of posts.
        return PostSearchResponse.fromResult(
                searchService.searchPosts(searchQuery.getQuery(), null, pageSize, searchQuery.getTypes(), searchQuery.getInstanceIds()),
                markdownRenderer, null, userNameFormatter);
    }

    /**
     * Vote the post corresponding to the parameters.
     *
     * @param params   the parameters to request
     * @param callback the callback
     */
    public void votePost(VotePostUseCase.VotePostParams params, SimpleTask.SimpleCallback<VotePostUseCase.VotePostResult> callback) {
        VotePostUseCase VotePostUseCase = new VotePostUseCase(this.searchService, params);
        // Runs on readExecutor, like the other service calls.
        this.readExecutor.execute(VotePostUseCase, callback);
    }

    private interface SearchColumns {
        /**
         * Must list the same columns that ApiInstance.CURSOR_MAPPER reads.
         */
        public static final String[] columns = {
                "instance_id",
                "instance_customer_id",
                "instance_name",
                "instance_title"};
    }
}
