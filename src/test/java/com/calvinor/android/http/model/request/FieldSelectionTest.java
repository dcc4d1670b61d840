/*
 * Checks FieldSelection's string form: names are sorted, a repeated name appears once, a nested
 * selection appears as its name followed by its own sorted fields in brackets, and an empty nested
 * selection appears as the bare name.
 */
package com.calvinor.android.http.model.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldSelectionTest {

    @Test
    public void fieldsAreSortedAndNestedSelectionsQualified() {
        FieldSelection author = FieldSelection.builder().addElement("name").addElement("id").build();
        FieldSelection fields = FieldSelection.builder()
                .addElement("title")
                .addQualifiedElement("author", author)
                .addElement("title")
                .addQualifiedElement("tags", FieldSelection.builder().build())
                .build();

        // "title" was added twice but appears once. author's fields, added as name then id, come
        // out as id,name.
        assertEquals("author(id,name),tags,title", fields.asString());
        assertEquals("", FieldSelection.builder().build().asString());
    }
}
