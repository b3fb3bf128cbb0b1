/*
 * Copies one file's bytes into another through an 8 KB buffer; both streams are closed on every
 * exit path.
 */
package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    /** Copies the bytes of from into to; a missing source throws FileNotFoundException. */
    public static void copy(File from, File to) throws IOException {
        // The source opens first, so a missing source throws before the destination is created or
        // truncated.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
