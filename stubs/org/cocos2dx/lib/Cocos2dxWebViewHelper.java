// Stand-in for the cocos2d-x engine's Cocos2dxWebViewHelper (org.cocos2dx.lib). The engine's web
// views are not rebuilt, so none is ever shown (index -1); the keyboard state and native position
// that the activity and Lua report are kept for the web view they name.
package org.cocos2dx.lib;

import android.graphics.Point;
import android.util.SparseArray;

public class Cocos2dxWebViewHelper {
    private static int showWebIndex = -1;
    private static final SparseArray<Point> nativeRects = new SparseArray<>();
    private static final SparseArray<Integer> keyboardHeights = new SparseArray<>();

    /** The index of the web view shown, or -1 when none is. */
    public static int getShowWebIndex() {
        return showWebIndex;
    }

    /** The keyboard covers keyboardHeight pixels of the web view at index. */
    public static synchronized void onSoftInputOpen(int index, int keyboardHeight) {
        keyboardHeights.put(index, keyboardHeight);
    }

    /** The keyboard is closed; the web view at index has the whole screen again. */
    public static synchronized void onSoftInputClose(int index, int screenWidth, int screenHeight) {
        keyboardHeights.remove(index);
    }

    public static synchronized void setNativeRect(int index, int left, int top) {
        nativeRects.put(index, new Point(left, top));
    }
}
