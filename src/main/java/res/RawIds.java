/*
 * Keeps a raw sound resource id from the app's R in one place.
 */
package res;

import com.qczk.texasfbvn.R;

/**
 * Raw resource ids, taken from R.
 */
public final class RawIds {
    public static final int beep = R.raw.beep;

    private RawIds() {
    }
}
