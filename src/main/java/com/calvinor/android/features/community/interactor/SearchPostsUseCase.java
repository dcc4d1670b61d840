/*
 * A task that searches a community's posts by keyword, and optionally by tag ids or a filter
 * query, then converts the hits to local Post models. With a non-empty filter query it calls
 * observeVotes with the query and keyword. Otherwise it calls observeComments with the community
 * id, keyword and tags. After the fetch it stops silently if cancelled, maps the items through
 * PostMapper and the markdown mapper, and keeps a cursor only when more items exist. Only the
 * unfiltered path saves a page to PostStore.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.PostListResult;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.post.CommunityFilterQuery;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.search.paging.InstanceRepository;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.http.model.response.ApiPostListResponse;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.List;

public final class SearchPostsUseCase extends SimpleTask<SearchPostsUseCase.Params, SearchPostsUseCase.Result2> {

    private final CommunityRepository communityRepository;
    private final PostStore           postStore;
    private final InstanceRepository searchRepository;
    private final MarkdownRenderer    markdownRenderer;
    private final CommunityDataStore  dataStore;
    private final UserNameFormatter   config;


    public static final class Result2 implements BaseTask.ResponseValues {
        private final List<Post> posts;
        private final String     cursor;


        public Result2(List<Post> posts, String cursor) {
            this.posts  = posts;
            this.cursor = cursor;
        }


        public List<Post> getPosts() {
            return posts;
        }


        public String getCursor() {
            return cursor;
        }
    }

    public static final class Params implements SimpleRequestValues {
        private final List<String>        tagIds;
        private final String              communityId;
        private final CommunityFilterQuery filterQuery;
        private final String keyword;


        public Params(String communityId, CommunityFilterQuery filterQuery, String keyword, List<String> tagIds) {
            this.communityId = communityId;
            this.filterQuery = filterQuery;
            this.keyword     = keyword;
            this.tagIds      = tagIds;
        }


        public CommunityFilterQuery getFilterQuery() {
            return filterQuery;
        }


        public String getCommunityId() {
            return communityId;
        }


        public String getKeyword() {
            return keyword;
        }


        public List<String> getTagIds() {
            return tagIds;
        }
    }


    /**
     * Package-private and taking the same dependencies, in the same order, as PostListUseCase;
     * only Params differs.
     */
    SearchPostsUseCase(CommunityRepository communityRepository, PostStore postStore, InstanceRepository searchRepository,
                       MarkdownRenderer markdownRenderer, CommunityDataStore dataStore, UserNameFormatter config, Params params) {
        super(params);
        this.communityRepository = communityRepository;
        this.postStore           = postStore;
        this.searchRepository    = searchRepository;
        this.markdownRenderer    = markdownRenderer;
        this.dataStore           = dataStore;
        this.config              = config;
    }


    @Override
    protected void run(Params params) {

        String            communityId = params.getCommunityId();
        CommunityFilterQuery query       = params.getFilterQuery();
        String            keyword     = params.getKeyword();
        List<String>      tags        = params.getTagIds();

        PostListResult result;
        // Null and empty queries both take the observeComments path, which is the only one that
        // uses the tag ids.
        if (query != null && !query.isEmpty()) {
            result = dataStore.observeVotes(query, keyword);
        }
        else {
            result = dataStore.observeComments(communityId, keyword, tags);
        }
        // Checked after the fetch returns, so a search cancelled while it was running stores
        // nothing and sends no notification.
        if (isCancelled()) {
            return;
        }

        if (result instanceof PostListResult.Error) {
            notifyError(((PostListResult.Error)result).getErrorMsg());
        }
        else if (result instanceof PostListResult.Success) {
            ApiPostListResponse response = ((PostListResult.Success)result).getResponse();

            List<ApiPost> posts = response.getItems();

            // Community and instance lookups are shared across the page through one PostMapper,
            // then each post's markdown is rendered.
            List<Post> localPosts = Stream.of(new PostMapper(communityRepository, searchRepository, config).toPosts(posts))
                                          .map(Post.createMapper(markdownRenderer))
                                          .collect(Collectors.toList());
            
            // The cursor is non-null only when hasMore is true, so a caller can treat a null
            // cursor as the end of the results.
            String cursor = response.getHasMore() == Boolean.TRUE
              ? response.getCursor()
              : null;

            // Matches the observeComments branch, so only the unfiltered search writes to
            // PostStore.
            if (query == null || query.isEmpty()) {
                // The page position is the number of tag ids; for example, two tags store the page
                // at position 2. tags must be non-null on this path because its size is read.
                postStore.savePage(communityId, tags.size(), localPosts);
            }
            notifySuccess(new Result2(localPosts, cursor));
        }
    }
}
