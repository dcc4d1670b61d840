/*
 * Converts a list of ApiPost objects into Post models, attaching each post's Community and
 * ApiInstance. Within one toPosts call, a community is looked up at most once per community id
 * through CommunityRepository, and an instance at most once per instance id through a cursor query
 * on InstanceRepository. The two lookup maps are local to the call, so nothing is remembered
 * between calls.
 */
package com.calvinor.android.features.community.interactor;

import android.database.Cursor;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.mapper.PostModelMapper;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.features.search.paging.InstanceRepository;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PostMapper {

    private final CommunityRepository store;
    private final InstanceRepository  searchRepository;
    private final UserNameFormatter   config;


    PostMapper(CommunityRepository store, InstanceRepository search, UserNameFormatter config) {
        this.store            = store;
        this.searchRepository = search;
        this.config           = config;
    }


    /**
     * For example, three posts that share one community id and one instance id cause a single
     * getInstanceById call and a single cursor query; the second and third posts reuse the map
     * entries.
     */
    public List<Post> toPosts(List<ApiPost> posts) {
        // Empty input, as CollectionUtils.isEmpty judges it, returns Collections.emptyList without
        // touching either repository.
        if (CollectionUtils.isEmpty(posts)) {
            return Collections.emptyList();
        }
        // Communities and instances are looked up once per id and reused for the other posts
        final Map<String, Community> communities = new HashMap<>();
        final Map<String, ApiInstance>  instances       = new HashMap<>();

        return Stream.of(posts)
          .map(new Function<ApiPost, Post>() {
              @Override
              public Post apply(ApiPost apiPost) {
                  // Whatever the repository returns is stored, including null, so an unknown
                  // community id is not looked up again in the same call.
                  if (!communities.containsKey(apiPost.getCommunityId())) {
                      Community community = store.getInstanceById(apiPost.getCommunityId());
                      communities.put(apiPost.getCommunityId(), community);
                  }
                  if (!instances.containsKey(apiPost.getInstanceId())) {
                      // try-with-resources closes the cursor after each lookup, whether or not a
                      // row was found.
                      try (Cursor cursor = searchRepository.query(InstanceColumns.COLUMNS, Collections.singletonList(apiPost.getInstanceId()))) {
                          if (CursorUtils.moveToFirst(cursor)) {
                              ApiInstance apiInstance = ApiInstance.CURSOR_MAPPER.map(cursor);
                              instances.put(apiPost.getInstanceId(), apiInstance);
                          }
                          else {
                              // Storing null on an empty cursor makes containsKey true, so a
                              // missing instance is queried only once; the post is then built with
                              // a null instance.
                              instances.put(apiPost.getInstanceId(), null);
                          }
                      }
                  }

                  // Both lookups have filled their maps by this point, so each get returns the
                  // cached value or null.
                  return PostModelMapper.toModel(apiPost, communities.get(apiPost.getCommunityId()), instances.get(apiPost.getInstanceId()), config);
              }
          })
          .collect(Collectors.toUnmodifiableList());
    }

  private interface InstanceColumns {
      /**
       * The four columns the cursor query asks for; ApiInstance.CURSOR_MAPPER reads the first row
       * of that cursor.
       */
      String[] COLUMNS = new String[]{"instance_id", "instance_customer_id",
              "instance_name", "instance_title"};
  }
}
