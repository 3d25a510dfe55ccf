/*
 * Runs DownloadManager against a local HttpServer that serves SIZE seeded random bytes with range
 * support. The tests check the split into blocks, resuming from stored BlockInfo rows, the rename
 * of the .tmp file and error reporting. Flags switch the server into failing modes. The listener
 * counts down one latch on either completion or error, and download() waits on that latch.
 */
package app.download;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.jalrerio.download.DownloadDB;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {
    /**
     * SIZE is 1,025,000 bytes: two 512,000-byte blocks plus 1,000, so there are three ranges and
     * the last is bytes=1024000-1024999.
     */
    private static final int SIZE = 2 * 512000 + 1000;
    private final byte[] data = new byte[SIZE];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private volatile boolean cutRanges, noLength, holdFirst;
    private HttpServer server;
    private String url;
    private File target;

    private final CountDownLatch done = new CountDownLatch(1);
    private final List<Long> progress = new CopyOnWriteArrayList<>();
    /**
     * Starts as "none" so a test can tell that onError never ran. It also serves as the assertion
     * message.
     */
    private volatile String error = "none";
    private volatile boolean completed;
    private final DownloadListener listener = new DownloadListener() {
        public void onProgress(int taskId, int sourceId, long size, long total) {
            progress.add(size);
        }

        public void onError(int taskId, int sourceId, String e) {
            error = e;
            done.countDown();
        }

        public void onComplete(int taskId, int sourceId) {
            completed = true;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        // Clears the static instance fields, so each test gets a new DownloadDB and
        // DownloadManager instead of ones left from an earlier test.
        for (Class<?> c : new Class<?>[] {DownloadDB.class, DownloadManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Port 0 lets the system pick a free port, which is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = SIZE - 1;
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (range != null) {
                ranges.add(range);
                // Drops the "bytes=" prefix, so "bytes=612000-1023999" gives from 612000 and to
                // 1023999.
                String[] p = range.substring(6).split("-");
                from = Integer.parseInt(p[0]);
                to = Integer.parseInt(p[1]);
            }
            // holdFirst: block 1's bytes come first, its end after the other blocks have completed
            boolean hold = holdFirst && range != null;
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            // noLength does this for every response and holdFirst only for the block at 0, so that
            // block's stream stays open until close.
            ex.sendResponseHeaders(range != null ? 206 : 200, noLength || hold && from == 0 ? 0 : to - from + 1);
            OutputStream out = ex.getResponseBody();
            // cutRanges sends 100 bytes of a range and then stops the whole server, so every block
            // breaks mid-body.
            if (range != null && cutRanges) {
                out.write(data, from, 100);
                out.flush();
                ex.getHttpContext().getServer().stop(0);
                return;
            }
            pause(hold && from > 0 ? 300 : 0);
            out.write(data, from, to - from + 1);
            out.flush();
            pause(hold && from == 0 ? 1000 : 0);
            out.close();
        });
        // Only under holdFirst does each exchange get its own thread, which lets the blocks be
        // served at once. Otherwise they run one at a time on the server's dispatcher thread.
        server.setExecutor(r -> {
            if (holdFirst) {
                new Thread(r).start();
            } else {
                r.run();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin";
        // The manager writes to target plus ".tmp" and renames it on success, as the tests assert.
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/f.bin");
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadDao dao() {
        return DownloadDB.getInstance().downloadDao();
    }

    private void download() throws Exception {
        DownloadManager.getInstance().enqueueDownload(3, 4, url, target.getPath(), listener);
        // Fails the test if neither onComplete nor onError arrives within 60 s.
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void downloadsBlocksInParallelAndRenames() throws Exception {
        download();
        assertTrue(error, completed);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());
        // Only ranged requests are logged, so three entries mean one request per block.
        assertEquals(3, ranges.size());
        assertTrue(ranges.contains("bytes=1024000-1024999"));
        assertEquals(Long.valueOf(SIZE), progress.get(progress.size() - 1));
        // Block rows are deleted once the download completes.
        assertNull(dao().getTask(url, 1));
    }

    @Test
    public void resumesFromStoredBlocks() throws Exception {
        File tmp = new File(target.getPath() + ".tmp");
        tmp.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(tmp, "rw")) {
            // The partial file holds the first 612,000 bytes, which matches the rows below. Block
            // 1 is done at 512,000 of 512,000 and block 2 is at 100,000, so 512,000 + 100,000 =
            // 612,000.
            raf.write(data, 0, 612000);
        }
        dao().insertTask(new BlockInfo(url, 1, 0, 512000, 512000));
        dao().insertTask(new BlockInfo(url, 2, 512000, 100000, 512000));
        download();
        assertTrue(error, completed);
        assertEquals(Long.valueOf(612000), progress.get(0));
        // Only the rest of block 2 and all of block 3 are fetched; block 1 is skipped.
        assertEquals(2, ranges.size());
        assertTrue(ranges.contains("bytes=612000-1023999"));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void refusedDownloadReportsErrorAndSavesNothing() throws Exception {
        // No context serves /missing, so HttpServer answers 404, and the stale .tmp must not be
        // renamed to target.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
        // an earlier download's partial file
        new File(target.getPath() + ".tmp").getParentFile().mkdirs();
        new File(target.getPath() + ".tmp").createNewFile();
        download();
        assertFalse(completed);
        assertFalse(target.exists());
    }

    @Test
    public void rangesWithoutLengthReportError() throws Exception {
        noLength = true;
        download();
        assertFalse(completed);
        assertFalse(target.exists());
    }

    @Test
    public void blockEndingAfterCompletionReportsNoError() throws Exception {
        holdFirst = true;
        download();
        assertTrue(error, completed);
        // Waits past the first block's 1000 ms hold, so a late error from its closing stream would
        // show.
        Thread.sleep(2000);
        assertEquals("none", error);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void failedBlockReportsError() throws Exception {
        cutRanges = true;
        download();
        assertFalse(completed);
        assertNotNull(error);
        assertFalse(target.exists());
    }

    @Test
    public void daoInsertOrReplaceAndUpdateOfMissingRow() {
        // Updating a row that does not exist adds nothing. A second insert replaces the first, and
        // an update keeps the content length.
        dao().updateTask(new BlockInfo(url, 1, 0, 10, 100));
        assertNull(dao().getTask(url, 1));
        dao().insertTask(new BlockInfo(url, 1, 0, 10, 100));
        dao().insertTask(new BlockInfo(url, 1, 0, 20, 100));
        dao().updateTask(new BlockInfo(url, 1, 0, 30, 100));
        BlockInfo row = dao().getTask(url, 1);
        assertEquals(30, row.getDownloadedLength());
        assertEquals(100, row.getContentLength());
        dao().removeTasks(url);
        assertNull(dao().getTask(url, 1));
    }
}
