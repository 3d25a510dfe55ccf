/*
 * Keeps the scan screen's layout id from the app's R in one place.
 */
package res;

import com.qczk.texasfbvn.R;

/**
 * Layout ids used by the QR scan screen, taken from R.
 */
public final class LayoutIds {
    public static final int capture = R.layout.capture;

    private LayoutIds() {
    }
}
