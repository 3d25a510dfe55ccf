/*
 * Tests a stream that reads a sequence of files back to back as one input, and a filename filter
 * for a pack's split files. A helper writes each file into a temporary folder, so every test
 * controls the exact bytes. This includes empty files, which the stream must pass over without
 * ending early.
 */
package app.oblanex.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConcatenatedFileInputStreamTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the content as UTF-8 and closes the file before returning, so the stream under test
     * sees all of its bytes.
     */
    private File file(String name, String content) throws IOException {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void readsFilesInOrderAsOneStreamSkippingEmptyOnes() throws IOException {
        File a = file("a", "abc"), empty = file("b", ""), c = file("c", "de");
        ConcatenatedFileInputStream in = new ConcatenatedFileInputStream(
                Collections.enumeration(Arrays.asList(a, empty, c)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16];
        int n;
        while ((n = in.read(buf, 0, buf.length)) != -1) out.write(buf, 0, n);
        assertArrayEquals("abcde".getBytes("UTF-8"), out.toByteArray());
        // After the end: both forms keep answering -1, even with arguments that are out of range.
        assertEquals(-1, in.read());
        // Offset 20 lies past the 16-byte buffer, yet the exhausted stream still returns -1
        // instead of throwing.
        assertEquals(-1, in.read(buf, 20, 5));
        in.close();
    }

    @Test
    public void singleByteReadsCrossFileBoundaries() throws IOException {
        // The empty middle file must not make read() return -1; the second call goes past it and
        // returns z's first byte.
        ConcatenatedFileInputStream in = new ConcatenatedFileInputStream(
                Collections.enumeration(Arrays.asList(file("x", "1"), file("y", ""), file("z", "2"))));
        assertEquals('1', in.read());
        assertEquals('2', in.read());
        assertEquals(-1, in.read());
    }

    @Test
    public void apkFilterAcceptsOnlySplitsOfItsPack() {
        // Only base-<part>.apk names pass; the plain base.apk, another prefix and another
        // extension are rejected. The directory is null, so the filter must not need it for these
        // names.
        ApkFilenameFilter filter = new ApkFilenameFilter("base");
        assertTrue(filter.accept(null, "base-1.apk"));
        assertFalse(filter.accept(null, "base.apk"));
        assertFalse(filter.accept(null, "other-1.apk"));
        assertFalse(filter.accept(null, "base-1.zip"));
    }
}
