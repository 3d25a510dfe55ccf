// Stand-in for the cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib). No GL view and no
// native libraries: it sets up the content frame, keeps the engine's static state, tracks
// visibility for Cocos2dxHelper and forwards activity results to Cocos2dxHelper's listeners.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    /** Set by the game once its Lua scripts have started. */
    public static boolean isEngineLoaded = false;
    /** The error from loading the engine's native libraries, or null when they loaded. */
    public static String libLoadedErr = null;

    protected FrameLayout mFrameLayout = null;
    private boolean enableVirtualButton = true;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        // The engine's surface is on screen from its creation, so start-up code that asks
        // Cocos2dxHelper.isActivityVisible in onCreate finds the activity visible.
        Cocos2dxHelper.onResume();

        if (!enableVirtualButton) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cocos2dxHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sContext == this) {
            sContext = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Whether the navigation bar may show; read in onCreate, so set it before. */
    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    /**
     * The window's keep-screen-on flag is changed on the calling thread. cocos2d-x instead posts
     * the change to the UI thread itself and sets it on its GL view.
     */
    public void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** No GL view here, so there is no touch handling to change. */
    public void setMultipleTouchEnabled(boolean value) {
    }
}
