package com.calvinor.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility methods for streams.
 */
public final class Streams {

    /**
     * Reads all the bytes from an input stream.
     *
     * @param inputStream the input stream.
     *
     * @return a byte array containing the bytes read from this input stream
     *
     * @throws IOException if an I/O error occurs reading from the stream
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // Reads in 4096-byte chunks until read returns -1. The stream is left open, so closing it
        // is the caller's job.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            stream.write(buffer, 0, read);
        }
        return stream.toByteArray();
    }
}
