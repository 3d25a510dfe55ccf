/*
 * Exercises ImagePicker's Lua-facing calls: picking, cropping, camera capture, upload and saving
 * to the gallery. It answers the activities the picker starts on a Robolectric Cocos2dxActivity
 * and reads the JSON each call sends back through Cocos2dxLuaJavaBridge. setUp resets shared state
 * and writes a 40 by 20 PNG that every test uses as its picture. answer() polls for each reply
 * because several calls finish on another thread. A content provider registered under the "media"
 * authority backs the camera and gallery tests, and a local HttpServer backs the upload test.
 */
package image.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import app.AppContext;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;
import config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerTest {
    /** The gallery's provider (authority "media"): each inserted row is a file. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so the tests can read the rows after the provider instance created by the
         * resolver has written them; setUp clears it.
         */
        static final Map<Uri, File> files = new HashMap<>();
        /**
         * When set, opening any row throws, so a write into the gallery fails after its row has
         * been inserted.
         */
        static boolean full;

        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) {
            // Row ids count from 1 while file names count from 0, because both use the map size
            // read before the put. On an empty map the row ends in /1 and the file is media0.
            Uri row = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(row, new File(getContext().getCacheDir(), "media" + files.size()));
            return row;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (full) {
                throw new FileNotFoundException("gallery full");
            }
            // The row's file is opened in the requested mode, so a write through the resolver
            // lands in that file.
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return files.containsKey(uri) ? 1 : 0; }
        /**
         * Deleting a row drops it from files, so the map shows exactly the rows still present
         * after a save.
         */
        public int delete(Uri uri, String s, String[] a) { return files.remove(uri) != null ? 1 : 0; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return "image/*"; }
    }

    private Application app;
    private ShadowActivity engine;
    private File source;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        AppConfig.init();
        // The map and flag are static and outlive a test, so they are reset here. setUp is also
        // called again in the middle of the upload test to get a fresh engine and message log.
        FakeMedia.files.clear();
        FakeMedia.full = false;
        // The picker's requests are expected on this activity: pickSource and the tests read
        // started screens from its shadow.
        engine = shadowOf(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        Cocos2dxLuaJavaBridge.clearMessages();
        source = new File(app.getFilesDir(), "src.png");
        // Unequal sides of 40 and 20 let the crop test see a square cut of 20 by 20.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private JSONObject answer(int id) throws Exception {
        // Waits up to 20 seconds. If no reply arrives, lastMessage stays null and reading its
        // value fails the test with an exception.
        long deadline = System.currentTimeMillis() + 20000;
        while (Cocos2dxLuaJavaBridge.lastMessage(id) == null && System.currentTimeMillis() < deadline) {
            // Answers from the upload thread reach Lua on the engine's thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JSONObject(Cocos2dxLuaJavaBridge.lastMessage(id).value);
    }

    private static boolean isJpeg(File file) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        // A JPEG starts with the bytes FF D8 and the source is a PNG, so this tells a recompressed
        // copy from the original.
        return b.length > 2 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8;
    }

    private ShadowActivity.IntentForResult pickSource(int id, String params) {
        ImagePicker.getInstance().pickImage(id, params);
        // The picker must have started a document picker for a result. The reply hands back the
        // source file's Uri, as if the user had chosen it.
        ShadowActivity.IntentForResult pick = engine.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        engine.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        return pick;
    }

    @Test
    public void pickWithoutCropAnswersCompressedCopy() throws Exception {
        pickSource(5, "{\"needCrop\":false}");
        JSONObject answer = answer(5);
        assertEquals(1, answer.getInt("result"));
        assertTrue(isJpeg(new File(answer.getString("imagePath"))));
    }

    @Test
    public void pickOfNoImageAnswersNoSuccess() throws Exception {
        // With invalid data disallowed, Robolectric's BitmapFactory cannot decode the text bytes,
        // so the pick finds no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(source.toPath(), "not a picture".getBytes());
        pickSource(12, "{\"needCrop\":false}");
        // optInt also gives 0 when the key is absent, so a reply without a result field passes as
        // well.
        assertEquals(0, answer(12).optInt("result"));
    }

    @Test
    public void pickWithCropAnswersSquare() throws Exception {
        // Params that are not JSON still lead to a crop step.
        pickSource(6, "not json");
        ShadowActivity.IntentForResult crop = engine.getNextStartedActivityForResult();
        // Setting up the crop screen is enough for it to finish with RESULT_OK here. Its result
        // intent is then passed back to the engine as the crop's answer.
        ActivityController<UCropActivity> screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup();
        ShadowActivity shadow = shadowOf(screen.get());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        engine.receiveResult(crop.intent, shadow.getResultCode(), shadow.getResultIntent());
        JSONObject answer = answer(6);
        assertEquals(1, answer.getInt("result"));
        Bitmap cropped = BitmapFactory.decodeFile(answer.getString("croppedPath"));
        // A 40 by 20 source gives a 20 by 20 crop, a square on the shorter side.
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
    }

    @Test
    public void takePhotoReadsTheCameraOutput() throws Exception {
        // The camera writes to a Uri from the media provider, so the provider must be registered
        // before startCamera.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        ImagePicker.getInstance().startCamera(7, "{\"needCrop\":false}");
        ShadowActivity.IntentForResult camera = engine.getNextStartedActivityForResult();
        // The camera intent carries its target in the output extra. The test writes the PNG there
        // itself and returns RESULT_OK with no data, so the picker must read the photo back from
        // that Uri.
        Uri output = camera.intent.getParcelableExtra("output");
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(source.toPath()));
        }
        engine.receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject answer = answer(7);
        assertEquals(1, answer.getInt("result"));
        assertTrue(isJpeg(new File(answer.getString("imagePath"))));
    }

    @Test
    public void uploadPostsFormAndAnswersUrlOrZero() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder seen = new StringBuilder();
        server.createContext("/up", ex -> {
            // ISO-8859-1 maps each byte to one char, so the JPEG start bytes FF D8 appear in the
            // recorded body as the characters U+00FF U+00D8.
            seen.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // Anything but a multipart body gets status 400, so getting the url back also shows
            // the request was multipart.
            boolean ok = ex.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/form-data");
            byte[] body = "{\"result\":1,\"url\":\"http://cdn/a.jpg\"}".getBytes();
            ex.sendResponseHeaders(ok ? 200 : 400, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/nourl", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ImagePicker.getInstance().uploadAsync(8, "{\"api\":\"avatar\",\"isChanged\":true,\"url\":\"" + url
                    + "/up\",\"imagePath\":\"" + source.getPath() + "\"}");
            JSONObject answer = answer(8);
            assertEquals("http://cdn/a.jpg", answer.getString("url"));
            assertTrue(seen.toString().contains("avatar"));
            // The upload must carry JPEG bytes even though imagePath names a PNG file.
            assertTrue(seen.toString().contains("\u00FF\u00D8"));

            // setUp clears the message log and starts a fresh engine, so the next answer() cannot
            // pick up the previous reply.
            setUp();
            // No context is registered for /none, so the server answers with an error status and
            // the upload must report result 0.
            ImagePicker.getInstance().uploadAsync(9, "{\"isChanged\":true,\"url\":\"" + url
                    + "/none\",\"imagePath\":\"" + source.getPath() + "\"}");
            assertEquals(0, answer(9).getInt("result"));

            // A server answer without the success flag is a failed upload.
            setUp();
            ImagePicker.getInstance().uploadAsync(13, "{\"isChanged\":true,\"url\":\"" + url
                    + "/nourl\",\"imagePath\":\"" + source.getPath() + "\"}");
            assertEquals(0, answer(13).getInt("result"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void saveToGalleryAnswersOneOrZero() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // With full set, a row can be inserted but opening it throws. The save must answer 0 and
        // leave no row in files.
        FakeMedia.full = true;
        ImagePicker.getInstance().saveImage(11, source.getPath());
        assertEquals(0, answer(11).getInt("result"));
        assertTrue(FakeMedia.files.isEmpty());

        FakeMedia.full = false;
        ImagePicker.getInstance().saveImage(10, source.getPath());
        assertEquals(1, answer(10).getInt("result"));
        // The one remaining row's file holds the saved image, and its width of 40 shows the source
        // picture was written there.
        File saved = FakeMedia.files.values().iterator().next();
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }
}
