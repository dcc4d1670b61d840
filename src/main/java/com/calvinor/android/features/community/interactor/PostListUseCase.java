/*
 * A task that loads one page of a community's posts, either plainly or through a filter query, and
 * converts them to local Post models. run picks the data-store call by whether the query is
 * present and non-empty. It stops silently if the task was cancelled meanwhile, and maps the
 * ApiPost items through PostMapper and the markdown mapper. It passes on a paging cursor only when
 * more items exist. Only unfiltered results replace the community's stored posts; filtered results
 * are reported without being stored.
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

public final class PostListUseCase extends SimpleTask<PostListUseCase.Params, PostListUseCase.Result2> {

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


        public String getCursor() {
            return cursor;
        }


        public List<Post> getPosts() {
            return posts;
        }
    }

    public static final class Params implements SimpleRequestValues {
        private final String              communityId;
        private final CommunityFilterQuery filterQuery;


        public Params(String communityId, CommunityFilterQuery filterQuery) {
            this.communityId = communityId;
            this.filterQuery = filterQuery;
        }


        public CommunityFilterQuery getFilterQuery() {
            return filterQuery;
        }


        public String getCommunityId() {
            return communityId;
        }
    }


    /**
     * Package-private constructor; note its argument order differs from CommunityPostsUseCase,
     * with the renderer before the data store.
     */
    PostListUseCase(CommunityRepository communityRepository, PostStore postStore, InstanceRepository searchRepository,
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

        String              communityId = params.getCommunityId();
        CommunityFilterQuery query       = params.getFilterQuery();

        PostListResult result;
        // A null query and an empty query are treated alike: both fall back to the community's
        // plain post list through observePosts.
        if (query != null && !query.isEmpty()) {
            result = dataStore.observeQuery(query);
        }
        else {
            result = dataStore.observePosts(communityId);
        }
        // The check comes after the blocking fetch, so a task cancelled during the request neither
        // stores posts nor notifies anyone.
        if (isCancelled()) {
            return;
        }

        if (result instanceof PostListResult.Error) {
            notifyError(((PostListResult.Error)result).getErrorMsg());
        }
        else if (result instanceof PostListResult.Success) {
            ApiPostListResponse response = ((PostListResult.Success)result).getResponse();

            List<ApiPost> posts = response.getItems();

            // PostMapper fills in each post's community and instance, then Post.createMapper
            // renders markdown with the injected renderer.
            List<Post> localPosts = Stream.of(new PostMapper(communityRepository, searchRepository, config).toPosts(posts))
                                          .map(Post.createMapper(markdownRenderer))
                                          .collect(Collectors.toList());
            
            // The cursor is kept only when the response reports more items; otherwise it is null.
            // For example, hasMore false with a cursor present still yields null, telling the
            // caller this was the last page.
            String cursor = response.getHasMore() == Boolean.TRUE
              ? response.getCursor()
              : null;

            // This is the same condition as the else branch above, so only a plain community
            // listing replaces stored posts; query results are never written to PostStore.
            if (query == null || query.isEmpty()) {
                postStore.replacePosts(communityId, localPosts);
            }
            notifySuccess(new Result2(localPosts, cursor));
        }
    }
}
