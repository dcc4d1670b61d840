package com.calvinor.android.util;

/**
 * Functions for manipulating file names.
 */
public final class FileNames {

    /**
     * Gets the extension of a file name.
     *
     * @param fileName the name of the file.
     *
     * @return the file name's extension including the dot, or {@code null} if there is none.
     */
    public static String getExtension(String fileName) {
        // Uses the last dot, so "archive.tar.gz" gives ".gz". A name without a dot gives null, and
        // a null name throws.
        final int index = fileName.lastIndexOf('.');
        return index != -1 ? fileName.substring(index, fileName.length()) : null;
    }

    /**
     * Remove the extension from a file name.
     *
     * @param fileName the input fileName;
     *
     * @return the fileName without extension.
     */
    public static String removeExtension(String fileName) {
        // Same last-dot rule: "archive.tar.gz" gives "archive.tar", and ".profile" gives an empty
        // string.
        final int index = fileName.lastIndexOf('.');
        return index != -1 ? fileName.substring(0, index) : fileName;
    }
}
