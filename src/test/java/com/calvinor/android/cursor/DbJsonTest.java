package com.calvinor.android.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvinor.android.db.converter.TagListConverter;
import com.calvinor.android.features.community.data.model.PostType;

import org.junit.Test;

/**
 * Columns of the app database keep enums and lists as JSON text, read back through DbJson.
 */
public class DbJsonTest {

    @Test
    public void storedEnumReadsBackAndUnknownValueReadsAsNull() {
        assertEquals("\"IDEA\"", DbJsonKt.toDbJson(PostType.IDEA, PostType.class));
        assertEquals(PostType.IDEA, DbJsonKt.fromDbJson("\"IDEA\"", PostType.class));
        // a value written by a newer build must not fail the whole row
        assertNull(DbJsonKt.fromDbJson("\"POLL\"", PostType.class));
    }

    @Test
    public void nullTagListColumnReadsAsEmptyList() {
        assertTrue(TagListConverter.INSTANCE.getConverter().decode("null").isEmpty());
    }
}
