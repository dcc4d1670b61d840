/*
 * Builds provider uris from ids with the table helpers and reads the ids back out of the path. It
 * covers an id that contains a slash, a three-part key, and a numeric type that may fail to parse.
 */
package com.calvinor.android.provider.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The provider matches rows by the ids that these tables write into, and read back from, the uri path.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTableUrisTest {

    @Test
    public void postIdWithSlashStaysOneSegment() {
        // The id holds a slash, which would split into two path segments if it were written
        // unescaped.
        final Uri uri = PostsTable.uriForId("a/b");
        // The slash is percent-encoded as %2F, so the id stays one segment, and idFromUri decodes
        // it back to a/b.
        assertEquals("content://com.clarins.inside.android.provider.main/posts/a%2Fb", uri.toString());
        assertEquals("a/b", PostsTable.idFromUri(uri));
    }

    @Test
    public void compositeKeysReadBackInOrder() {
        // Writes the three ids into the path in this order. idFromUri, subIdFromUri and
        // thirdIdFromUri read them back by position.
        final Uri item = ContentWidgetsWidgetItemTable.uriForThreeIds("content", "widget", "item");
        assertEquals("content", ContentWidgetsWidgetItemTable.idFromUri(item));
        assertEquals("widget", ContentWidgetsWidgetItemTable.subIdFromUri(item));
        assertEquals("item", ContentWidgetsWidgetItemTable.thirdIdFromUri(item));
        // A uri built from only two ids has no third segment, so thirdIdFromUri gives null.
        assertNull(ContentWidgetsWidgetItemTable.thirdIdFromUri(ContentWidgetsTable.uriForIds("content", "widget")));
    }

    @Test
    public void systemNotificationTypeParsesOrFallsBack() {
        // The int type 7 is written as the first segment and entry as the second.
        final Uri uri = SystemNotificationsTable.uriForTypeAndId(7, "entry");
        assertEquals(7, SystemNotificationsTable.intIdFromUri(uri));
        assertEquals("entry", SystemNotificationsTable.subIdFromUri(uri));
        // A first segment that is not a number parses to -1 instead of throwing.
        assertEquals(-1, SystemNotificationsTable.intIdFromUri(SystemNotificationsTable.uriForId("not-a-number")));
        // The bare table uri has no id segment at all, and it also gives -1.
        assertEquals(-1, SystemNotificationsTable.intIdFromUri(SystemNotificationsTable.systemNotificationsUri));
    }
}
