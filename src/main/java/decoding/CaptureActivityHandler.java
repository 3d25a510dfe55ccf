/*
 * Drives the camera scan loop between the main thread and a decode thread. The constructor sets
 * the reader's hints, starts the decode thread, starts the preview and asks for the first frame.
 * Each frame is sent to decodeHandler, decoded on the decode thread and posted back to this
 * handler as SUCCEEDED or FAILED. On the main thread that becomes handleDecode. A failure asks for
 * another frame at once, while a success stops the loop until restartDecoding is called. quit ends
 * the loop and drops results still queued.
 */
package decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalrerio.zxing.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;

import camera.CameraManager;

/**
 * Runs the scan loop of CaptureActivity: asks the camera for one preview frame at a time, decodes
 * it on a background thread and hands the outcome to the activity on the main thread
 * (handleDecode with the result, or with nulls for a frame without a code, after which the next
 * frame is asked for).
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE goes to decodeHandler; SUCCEEDED and FAILED come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Read and written only on the main thread, where handleMessage, restartDecoding and quit run.
     */
    private boolean running = true;

    /**
     * formats null or empty reads every format zxing knows; characterSet null leaves zxing's guess.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
        // Bound to the main looper, so handleDecode and drawViewfinder always run on the main
        // thread, whichever thread posts the result.
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // An empty list is left out, so the reader keeps its default formats and does not get an
        // empty format set.
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // The thread must be started before its looper is taken for decodeHandler.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // The preview is started before the first frame is asked for.
        CameraManager.get().startPreview();
        restartDecoding();
    }

    /**
     * Runs only on the decode thread, so the one reader is never used by two threads at once.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the whole frame at the given width and height, not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // No code in this frame.
        } finally {
            // Runs on success and failure alike, so state from one frame never carries into the
            // next.
            reader.reset();
        }
        // obtainMessage takes a message from this handler, so the result crosses back to the main
        // thread; a null result means FAILED.
        obtainMessage(result != null ? SUCCEEDED : FAILED, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, results that were already sent are dropped instead of reaching the activity.
        if (!running) {
            return;
        }
        if (message.what == SUCCEEDED) {
            // No new frame is asked for here; scanning pauses until restartDecoding.
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == FAILED) {
            activity.handleDecode(null, null);
            // A frame with no code keeps the loop going by asking for the next frame straight
            // away.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Asks for the next frame to decode.
     */
    public void restartDecoding() {
        if (running) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    public void quit() {
        // Cleared first, so any result delivered after this point is ignored in handleMessage.
        running = false;
        CameraManager.get().stopPreview();
        // Ends the decode looper, so a DECODE that arrives later is not processed; queued results
        // are then removed from the main queue.
        decodeThread.quit();
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }
}
