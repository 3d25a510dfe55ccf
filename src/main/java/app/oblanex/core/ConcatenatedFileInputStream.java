/*
 * Reads a sequence of files as one continuous stream. The constructor opens the first file from
 * the enumeration, and reads move on to the next file when the current one is exhausted. Only one
 * FileInputStream is open at a time: openNextFile closes the old one first. It sets currentStream
 * to null once the enumeration runs out, which both read methods treat as end of stream.
 */
package app.oblanex.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatenatedFileInputStream extends InputStream {
    private InputStream currentStream;
    private final Enumeration files;

    public ConcatenatedFileInputStream(Enumeration files) throws IOException {
        this.files = files;
        openNextFile();
    }

    @Override
    public final void close() throws IOException {
        super.close();
        if (currentStream != null) {
            currentStream.close();
            currentStream = null;
        }
    }

    final void openNextFile() throws IOException {
        if (currentStream != null) {
            currentStream.close();
        }
        // Each element must be a File, or the cast throws ClassCastException.
        currentStream = files.hasMoreElements() ? new FileInputStream((File) files.nextElement()) : null;
    }

    @Override
    public final int read() throws IOException {
        while (currentStream != null) {
            int result = currentStream.read();
            if (result != -1) {
                return result;
            }
            openNextFile();
        }
        return -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // After the last file, -1 is returned even before the arguments are checked.
        if (currentStream == null) {
            return -1;
        }
        Objects.requireNonNull(b);
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        if (len != 0) {
            while (true) {
                // A call returns bytes from only one file, so a read that crosses a file boundary
                // comes back short; a result of 0 or -1 moves on to the next file.
                int bytesRead = currentStream.read(b, off, len);
                if (bytesRead > 0) {
                    return bytesRead;
                }
                openNextFile();
                if (currentStream == null) {
                    return -1;
                }
            }
        } else {
            return 0;
        }
    }
}
