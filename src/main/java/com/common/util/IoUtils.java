/*
 * Closes streams quietly in finally blocks, where a failure to close must not hide the main result
 * or exception.
 */
package com.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes each non-null stream; a failure to close one is ignored and the rest still close.
     */
    public static void close(Closeable... closeables) {
        // Called with no arguments, it closes nothing.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
