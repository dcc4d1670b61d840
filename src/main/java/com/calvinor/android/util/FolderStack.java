package com.calvinor.android.util;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * The stack of folders left behind while browsing files: a deque holding a copy of the given
 * folders, top first.
 */
public class FolderStack<T> extends ArrayDeque<T> {

    public FolderStack(final Collection<? extends T> folders) {
        super(folders);
    }
}
