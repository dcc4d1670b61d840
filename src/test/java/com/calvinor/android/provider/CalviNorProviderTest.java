/*
 * Inserts one instance, two communities and three posts through the ContentResolver into
 * CalviNorProvider. It then reads one community's posts, joined with that community's title, and
 * updates one post by its id uri. The rows go in parent first, and each community or post names
 * the id of the row it belongs to.
 */
package com.calvinor.android.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calvinor.android.provider.tables.CommunitiesTable;
import com.calvinor.android.provider.tables.InstancesTable;
import com.calvinor.android.provider.tables.PostsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 25 (sync writes into CalviNorProvider) and job 4 (a community's posts): rows inserted through
 * the provider, in the tables that DatabaseHelper creates, read back through its views and joins.
 */
@RunWith(RobolectricTestRunner.class)
public class CalviNorProviderTest {

    @Test
    public void communityPostsQueryReturnsOnlyThatCommunitysPosts() {
        // Registers the provider under ProviderContract.authority so that resolver calls for its
        // uris reach it. This has to happen before the resolver is used.
        Robolectric.setupContentProvider(CalviNorProvider.class, ProviderContract.authority);
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        final ContentValues instance = new ContentValues();
        instance.put("instance_id", "i-1");
        instance.put("instance_customer_id", "cu-1");
        resolver.insert(InstancesTable.instancesUri, instance);
        resolver.insert(CommunitiesTable.communitiesUri, community("c-1", "Runners"));
        resolver.insert(CommunitiesTable.communitiesUri, community("c-2", "Cooks"));
        // The uri returned by insert is kept to check that it is the id uri built from post_id.
        final Uri inserted = resolver.insert(PostsTable.postsUri, post("p-1", "c-1", "First lap"));
        resolver.insert(PostsTable.postsUri, post("p-2", "c-2", "Soup"));
        resolver.insert(PostsTable.postsUri, post("p-3", "c-1", "Second lap"));

        assertEquals(PostsTable.uriForId("p-1"), inserted);
        // The community's id uri with "posts" appended asks for the posts of community c-1.
        final Uri communityPosts = CommunitiesTable.uriForId("c-1").buildUpon().appendPath("posts").build();
        // Sorting by post_id puts p-1 before p-3. p-2 belongs to c-2, so the count of 2 shows it
        // was left out.
        try (Cursor c = resolver.query(communityPosts, new String[]{"post_id", "post_title", "community_title"},
                null, null, "post_id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("p-1", c.getString(0));
            assertEquals("First lap", c.getString(1));
            assertEquals("Runners", c.getString(2));
            c.moveToNext();
            assertEquals("p-3", c.getString(0));
        }
        // An update by id URI touches that row only.
        final ContentValues title = new ContentValues();
        title.put("post_title", "Renamed");
        // Updating by id uri reports one changed row, and reading p-1 afterwards shows it kept its
        // title.
        assertEquals(1, resolver.update(PostsTable.uriForId("p-2"), title, null, null));
        try (Cursor c = resolver.query(PostsTable.uriForId("p-1"), new String[]{"post_title"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("First lap", c.getString(0));
        }
    }

    /**
     * A community row under instance i-1, the instance inserted at the start of the test.
     */
    private static ContentValues community(final String id, final String title) {
        final ContentValues v = new ContentValues();
        v.put("community_id", id);
        v.put("community_instance_id", "i-1");
        v.put("community_title", title);
        return v;
    }

    /**
     * A post row under instance i-1 that belongs to the given community.
     */
    private static ContentValues post(final String id, final String communityId, final String title) {
        final ContentValues v = new ContentValues();
        v.put("post_id", id);
        v.put("post_community_id", communityId);
        v.put("post_instance_id", "i-1");
        v.put("post_title", title);
        return v;
    }
}
