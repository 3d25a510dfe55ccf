/*
 * Adds nothing to LoadingDialog, so it behaves exactly like that dialog.
 */
package util;

import android.content.Context;

import ui.LoadingDialog;

/**
 * The start dialog of the main activity.
 */
public class StartDialog extends LoadingDialog {
    public StartDialog(Context context) {
        super(context);
    }
}
