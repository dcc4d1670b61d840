/*
 * Adapts an untyped Kotlin one-argument function into a CursorMapper: map hands the cursor to the
 * function and returns its result unchanged.
 */
package com.calvinor.android.features.community.local;

import android.database.Cursor;

import com.calvinor.android.database.filter.CursorMapper;

import kotlin.jvm.functions.Function1;

public final class CursorMapperAdapter implements CursorMapper {
    private final Function1 mapper;

    public CursorMapperAdapter(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object map(Cursor cursor) {
        return mapper.invoke(cursor);
    }
}
