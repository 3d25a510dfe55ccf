/*
 * Tests making a QR code and reading it back, from the Lua calls on QrCodeProcess through the
 * CaptureActivity scan screen. setUp prepares the app context, the config and a host game
 * activity, and clears the message log. One test writes a code to a PNG and scans that file.
 * Another feeds a blank image and checks the failure path and the idle timeout. A third passes a
 * camera preview frame through the scanner's handler and decode thread.
 */
package com.jalrerio.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;

import app.AppContext;

import camera.CameraManager;

import com.jalrerio.zxing.activity.CaptureActivity;

import config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

import permission.PermissionManager;
import qrcode.QrEncoder;
import res.ViewIds;
import strings.StringResources;
import tracker.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeTest {

    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        ActivityTracker.clear();
        AppConfig.init();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        host = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        Cocos2dxLuaJavaBridge.clearMessages();
    }

    /**
     * Returns the raw value of the latest message for the id.
     */
    private static String lua(int id) {
        return Cocos2dxLuaJavaBridge.lastMessage(id).value;
    }

    /** generateQRCode writes the PNG; scanQRcode opens the scanner, which reads it back to Lua. */
    @Test
    public void generatedCodeIsScannedBackFromItsFile() throws Exception {
        QrCodeProcess.getInstance().generateQrCode(5, "{}");
        JSONObject made = new JSONObject(lua(5));
        // The result is the string "1", and name is the path of the PNG written.
        assertEquals("1", made.getString("result"));
        File png = new File(made.getString("name"));
        assertTrue(png.isFile());
        // Backdating the file shows the second call reuses the existing PNG: same name, timestamp
        // unchanged.
        assertTrue(png.setLastModified(1000000L));
        QrCodeProcess.getInstance().generateQrCode(6, "{}");
        assertEquals(made.getString("name"), new JSONObject(lua(6)).getString("name"));
        assertEquals(1000000L, png.lastModified());

        // Denied: the message shows and no scanner opens.
        QrCodeProcess.getInstance().startScan(8, "");
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        PermissionManager.getInstance().onPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringResources.getString("permissions_msg3"), ShadowToast.getTextOfLatestToast());
        // The only activity started is the permission request itself; after denial no scanner
        // follows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QrCodeProcess.getInstance().startScan(9, "");
        // With the permission granted, the scanner is started for a result, and the test builds it
        // from that intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        scanner.scanImageFile(png.getAbsolutePath());
        // A decoded code finishes the scanner at once.
        assertTrue(scanner.isFinishing());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // Passing the scanner's result back to the host sends Lua the decoded text, the store link
        // the generated code holds.
        assertEquals("https://play.google.com/store/apps/details?id=" + AppConfig.appId,
                new JSONObject(lua(9)).getString("result"));
    }

    @Test
    public void pickedImageWithoutCodeReportsFailure() throws Exception {
        File blank = File.createTempFile("blank", ".png");
        // A 300x300 all-white image holds no code.
        Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xFFFFFFFF);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The photo button offers the user's pictures in shared storage.
        scanner.findViewById(ViewIds.photo).performClick();
        // The photo button starts a chooser, and the pick intent it wraps points at shared
        // external images.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        scanner.scanImageFile(blank.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        // With no code found the scanner stays open and shows the scan-failed text.
        assertFalse(scanner.isFinishing());
        assertEquals(StringResources.getString("scan_qr_field"), ShadowToast.getTextOfLatestToast());
        // Left idle, the scan screen closes itself after five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(scanner.isFinishing());
    }

    /** A preview frame with a code goes through the handler's decode thread to the result. */
    @Test
    public void previewFrameIsDecodedThroughTheHandler() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity scanner = controller.get();
        // surfaceCreated opens the camera; it is read from CameraManager's private field so the
        // preview size can be set to match the 200x200 frame.
        scanner.surfaceCreated(null);
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);

        Bitmap code = QrEncoder.encode("frame code", 200);
        // An NV21 frame holds width*height luma bytes, then half as many chroma bytes: 200*200*3/2
        // = 60000.
        byte[] nv21 = new byte[200 * 200 * 3 / 2];
        for (int i = 0; i < 200 * 200; i++) {
            // Only luma is filled, row by row (pixel i is x = i%200, y = i/200), from the low byte
            // of each pixel, 0 or 255 for a black or white code; chroma stays zero.
            nv21[i] = (byte) (code.getPixel(i % 200, i / 200) & 0xFF);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // Decoding runs on another thread, so the loop waits up to 100 × 20 ms, running the main
        // looper, until the scanner finishes.
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("frame code", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        controller.pause();
        // Pausing the scanner releases its handler.
        assertNull(scanner.getHandler());
    }
}
