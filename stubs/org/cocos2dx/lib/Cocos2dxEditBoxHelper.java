// Stand-in for the cocos2d-x engine's Cocos2dxEditBoxHelper (org.cocos2dx.lib): closes the soft
// keyboard of the engine's activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard via the decor view's window token; unlike the engine's, closeKeyboard
 * takes no edit-box index.
 */
public class Cocos2dxEditBoxHelper {

    public static void closeKeyboard() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getWindow().getDecorView();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }
}
