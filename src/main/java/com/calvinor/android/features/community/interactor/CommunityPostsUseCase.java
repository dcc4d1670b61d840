/*
 * A task that fetches a community's posts, converts them to local Post models, stores them and
 * reports them. run asks CommunityDataStore.observeById for the community id. An Error result is
 * forwarded as an error message. A Success result has its ApiPost items turned into Posts by
 * PostMapper, which fills in community and instance data, then passed through Post.createMapper
 * with the MarkdownRenderer. The result is saved to PostStore under the community id before
 * success is reported.
 */
package com.calvinor.android.features.community.interactor;

import com.calvinor.android.common2.PostListResult;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.search.paging.InstanceRepository;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.List;

public final class CommunityPostsUseCase extends SimpleTask<CommunityPostsUseCase.Params, CommunityPostsUseCase.Result2> {

    private final CommunityRepository communityRepository;
    private final PostStore           postStore;
    private final InstanceRepository searchRepository;
    private final MarkdownRenderer    markdownRenderer;
    private final CommunityDataStore  dataStore;
    private final UserNameFormatter   config;


    public static final class Result2 implements BaseTask.ResponseValues {
        private final List<Post> posts;


        public Result2(List<Post> posts) {
            this.posts = posts;
        }
    }

    public static final class Params implements SimpleRequestValues {
        private final String communityId;


        public Params(String communityId) {
            this.communityId = communityId;
        }


        public String getCommunityId() {
            return communityId;
        }
    }


    /**
     * Package-private, so only classes in this package can build the task; the dependencies are
     * kept final for the task's single run.
     */
    CommunityPostsUseCase(CommunityRepository communityRepository, PostStore postStore, InstanceRepository searchRepository,
                          CommunityDataStore dataStore, MarkdownRenderer markdownRenderer, UserNameFormatter config, Params params) {
        super(params);
        this.communityRepository = communityRepository;
        this.postStore           = postStore;
        this.searchRepository    = searchRepository;
        this.dataStore           = dataStore;
        this.markdownRenderer    = markdownRenderer;
        this.config              = config;
    }


    @Override
    protected void run(Params params) {
        String communityId = params.getCommunityId();

        PostListResult result = dataStore.observeById(communityId);

        // Only the Error and Success subtypes are handled; any other PostListResult sends neither
        // an error nor a success notification.
        if (result instanceof PostListResult.Error) {
            notifyError(((PostListResult.Error)result).getErrorMsg());
        }
        else if (result instanceof PostListResult.Success) {
            List<ApiPost> posts = ((PostListResult.Success)result).getResponse().getItems();

            // The conversion has two steps: PostMapper resolves each post's community and instance
            // once per id, then the markdown mapper renders content. The final list comes from
            // Collectors.toList, not from the mapper's own list.
            List<Post> local = Stream.of(new PostMapper(communityRepository, searchRepository, config).toPosts(posts))
                                     .map(Post.createMapper(markdownRenderer))
                                     .collect(Collectors.toList());

            // Posts are stored before the success notification, so a listener reacting to success
            // can read them back from PostStore.
            postStore.savePosts(communityId, local);

            notifySuccess(new Result2(local));
        }
    }
}
