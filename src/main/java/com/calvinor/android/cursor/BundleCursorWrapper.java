package com.calvinor.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;

/**
 * A {@link Cursor} wrapper that adds extra bundle driven result support.<br/>
 * Only {@link #getExtras()} and {@link #setExtras(Bundle)} are supported.<br/>
 * This implementation do not trigger any changes on the attached content resolver.
 */
public class BundleCursorWrapper extends CursorWrapper {

    private Bundle extras = Bundle.EMPTY;

    public BundleCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Bundle extras) {
        // Extras are never null: passing null restores Bundle.EMPTY, so getExtras() can be read
        // without a check.
        this.extras = extras != null ? extras : Bundle.EMPTY;
    }


}
