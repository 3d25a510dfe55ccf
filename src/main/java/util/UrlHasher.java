package util;

import android.content.Context;

import ui.LoadingDialog;

/**
 * The start dialog of the main activity.
 */
public class UrlHasher extends LoadingDialog {
    public UrlHasher(Context context) {
        super(context);
    }
}
