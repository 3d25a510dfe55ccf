// Stand-in for the cocos2d-x engine's Cocos2dxWebViewHelper (org.cocos2dx.lib). The engine's web
// views are not rebuilt, so none is ever shown (index -1) and there is none to resize or move.
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {

    /** The index of the web view shown, or -1 when none is. */
    public static int getShowWebIndex() {
        return -1;
    }

    /** The keyboard covers keyboardHeight pixels of the web view at index. */
    public static void onSoftInputOpen(int index, int keyboardHeight) {
    }

    /** The keyboard is closed; the web view at index has the whole screen again. */
    public static void onSoftInputClose(int index, int screenWidth, int screenHeight) {
    }

    public static void setNativeRect(int index, int left, int top) {
    }
}
