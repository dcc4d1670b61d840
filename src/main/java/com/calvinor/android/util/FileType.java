/*
 * Creates a deque by wrapping a new, empty ArrayDeque in a FolderStack.
 */
package com.calvinor.android.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Factory for deques.
 */
public final class FileType {

    public static final <T> Deque<T> newSynchronizedDeque() {
        return new FolderStack<T>(new ArrayDeque<>());
    }
}
