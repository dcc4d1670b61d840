/*
 * Lets a Kotlin Function1 serve as a CursorMapper: map hands the cursor to invoke and returns
 * whatever it yields, with no cast or null check.
 */
package com.calvinor.android.provider.converters;

import android.database.Cursor;

import com.calvinor.android.database.filter.CursorMapper;

import kotlin.jvm.functions.Function1;

final class CursorMapperAdapter implements CursorMapper {
    private final Function1 function;

    CursorMapperAdapter(Function1 function) {this.function = function;}

    @Override
    public final Object map(Cursor cursor) {
        return this.function.invoke(cursor);
    }
}
