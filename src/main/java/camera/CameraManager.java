/*
 * A process-wide singleton: init creates it once, and get returns it, or null before init. Callers
 * open the camera on a SurfaceHolder, start the preview, then ask for one frame at a time. Each
 * request installs a one-shot callback that posts that frame to a Handler, so every further frame
 * needs a new request. closeCamera stops the preview before releasing the camera. The previewing
 * flag keeps start and stop from running twice.
 */
package camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the device camera for the scan screen: opens it on a preview surface, runs the preview and
 * hands single preview frames (NV21 bytes with their width and height) to a handler.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Later calls keep the first Context, even when a different one is passed.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // Runs on every call, so a second openCamera with another holder moves the preview there
        // without reopening the device.
        camera.setPreviewDisplay(holder);
    }

    public void closeCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            // Cleared so that the next openCamera opens the device again.
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes any pending frame request so it is not delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what: obj the bytes, arg1 the width,
     * arg2 the height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Without a running preview the request is dropped and no message is ever sent.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    // The size comes from the camera's current parameters at the moment the frame
                    // arrives.
                    Camera.Size size = frameCamera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * The square in the middle of the screen where the code should be held.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // It multiplies before dividing. On a 1080x1920 screen, side = 1080*5/8 = 675, left =
        // (1080-675)/2 = 202 and top = (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297).
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
