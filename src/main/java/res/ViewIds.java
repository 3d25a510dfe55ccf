/*
 * Keeps the scan screen's view ids from the app's R in one place, so the screen's code finds its
 * preview, overlay and buttons by these names.
 */
package res;

import com.qczk.texasfbvn.R;

/**
 * View ids of the QR scan screen, taken from R.
 */
public final class ViewIds {
    public static final int previewView = R.id.previewView;
    public static final int viewfinderView = R.id.viewfinderView;
    public static final int photo = R.id.photo;
    public static final int myQrcode = R.id.myQrcode;
    public static final int cancel = R.id.cancel;

    private ViewIds() {
    }
}
