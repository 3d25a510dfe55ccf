/*
 * Hosts the Cocos2d-x game screen and wires native services around it. onCreate queues a one-time
 * install referrer lookup on a background executor. initialize then records the static instance,
 * loads config, parses deep link parameters, starts the Lua bridge and installs a layout listener
 * that reports the soft keyboard to the shown web view. Lua events go to the loading dialog while
 * it exists and straight to Lua after it is dismissed. Optional modules are called only after a
 * class existence check.
 */
package com.jalrerio.activity;

import config.AppConfig;

import app.device.ClassUtils;
import app.device.ExecutorHolder;

import ui.LoadingDialog;
import ui.OverlayView;

import tracker.ActivityTracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.jalrerio.ad.AdmobileManager;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.firebase.Crashlytics;
import com.jalrerio.luaCall.LuaCall;
import com.jalrerio.zxing.QrCodeProcess;

import sdk.facebook.DeepLinkManager;

import cutout.CutoutHelper;

import permission.PermissionManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class CoreActivity extends Cocos2dxActivity {
    /**
     * Last activity that ran initialize; getInstance, showOverlay and the dialog dismiss listener
     * read it.
     */
    protected static CoreActivity instance;
    /**
     * Kept if already set before initialize, otherwise filled with the LuaCall singleton.
     */
    protected LuaCall luaCall;
    public LoadingDialog progressDialog;
    private OverlayView overlayView;

    private void initialize(Bundle savedInstanceState) {
        // Set first because setupDialog's dismiss listener and showOverlay use the static field
        // rather than this.
        instance = this;
        AppConfig.init();
        setupDialog(savedInstanceState);
        DeepLinkManager.getInstance().parseLaunchParams();

        if (luaCall == null) {
            luaCall = LuaCall.getInstance();
        }

        luaCall.init();

        // libLoadedErr comes from the base activity; when non-null it is reported, but only if the
        // Crashlytics class is present.
        if (libLoadedErr != null) {
            if (ClassUtils.classExists("com.jalrerio.firebase.Crashlytics")) {
                Crashlytics.recordError(libLoadedErr);
            }
        }

        if (ClassUtils.classExists("com.jalrerio.zxing.QrCodeProcess")) {
            QrCodeProcess.getInstance().generateQrCode(null, "{}");
        }

        ActivityTracker.getInstance().track(this);
        setupKeyboardListener();
    }

    /**
     * Skipped when the activity is not visible or the requested flag is already stored. The flag
     * is written only after a successful response, so failed lookups are tried again on a later
     * launch.
     */
    private void requestInstallReferrer() {
        if (Cocos2dxHelper.isActivityVisible()) {
            final boolean isRequested = Cocos2dxHelper.getBoolForKey(AppConfig.REFERRER_REQUESTED_KEY, false);

            if (!isRequested) {
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
                ExecutorHolder.getInstance().getExecutor().execute(() -> fetchInstallReferrer(client));
            }
        }
    }

    private void setupKeyboardListener() {
        final FrameLayout flContentView = findViewById(android.R.id.content);

        flContentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            adjustForSoftInput(flContentView);
        });
    }

    private static void adjustForSoftInput(FrameLayout flContentView) {
        // Runs on every global layout pass, so it returns early while isEngineLoaded is false.
        if (!isEngineLoaded) {
            return;
        }
        //r will be populated with the coordinates of your view
        //that area still visible.
        final Rect r = new Rect();
        flContentView.getWindowVisibleDisplayFrame(r);

        int visibleHeight = r.bottom - r.top;
        // 屏幕高度 和 被遮挡区域的高度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Real metrics cover the whole screen, so the hidden height counts system bars as well as
        // any keyboard.
        int hiddenHeight = screenHeight - visibleHeight;

        CutoutHelper.getInstance().refresh();

        // More than a quarter hidden counts as keyboard open: 800 hidden on a 2400 px screen gives
        // about 0.33, so the shown web view gets the open callback with 800. Close is reported
        // only when exactly nothing is hidden, so a small gap such as a status bar fires neither
        // callback.
        if (((float) hiddenHeight) / screenHeight > 0.25f) {
            int currentShowIndex = Cocos2dxWebViewHelper.getShowWebIndex();
            // -1 means no web view is shown, so nothing is notified.
            if (currentShowIndex != -1) {
                // 软键盘打开时,回调
                Cocos2dxWebViewHelper.onSoftInputOpen(currentShowIndex, hiddenHeight);
            }
        } else if (hiddenHeight == 0) {
            int currentShowIndex = Cocos2dxWebViewHelper.getShowWebIndex();
            if (currentShowIndex != -1) {
                Cocos2dxWebViewHelper.onSoftInputClose(currentShowIndex, metrics.widthPixels, metrics.heightPixels);
            }
        }
    }

    /**
     * One overlay is created on first use over the game frame layout and reused afterwards;
     * hideOverlay does nothing before this has run.
     */
    public void showOverlay() {
        if (overlayView == null) {
            overlayView = new OverlayView(instance, mFrameLayout);
        }
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * After the dialog is dismissed the field is null, so events go to LuaCallManager with an
     * empty payload.
     */
    public void sendLuaEvent(int type) {
        if (progressDialog != null) {
            progressDialog.notifyEvent(type);
        }
        else {
            LuaCallManager.callLua(type, "");
        }
    }

    /**
     * Acts only when progressDialog was assigned before this runs, because this class never
     * creates one. On dismiss the field is cleared and the activity is tracked again.
     */
    protected void setupDialog(Bundle savedInstanceState) {
        // 设置对话框
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setOnDismissListener(new LoadingDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    progressDialog = null;
                    ActivityTracker.getInstance().track(instance);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The virtual button setting is applied before super.onCreate. initialize runs last, after
        // the referrer request has been queued.
        setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        requestInstallReferrer();
        setKeepScreenOn(true);
        setMultipleTouchEnabled(false);
        initialize(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ClassUtils.classExists("com.jalrerio.ad.AdmobileManager")) {
            AdmobileManager.getInstance().releaseService();
        }

        ActivityTracker.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one before the launch
        // parameters are parsed again.
        setIntent(intent);
        DeepLinkManager.getInstance().parseLaunchParams();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager sees the result before the base activity handles it.
        PermissionManager.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }
    public static CoreActivity getInstance() {
        return instance;
    }

    private void fetchInstallReferrer(InstallReferrerClient client) {
        handleInstallReferrer(client);
    }

    void handleInstallReferrer(final InstallReferrerClient client) {
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        final ReferrerDetails details = client.getInstallReferrer();
                        final String installReferrer = details.getInstallReferrer();
                        final long installBeginTime = details.getInstallBeginTimestampSeconds();
                        final long clickTime = details.getReferrerClickTimestampSeconds();

                        // An empty referrer is not saved, but both timestamps are still written
                        // and the requested flag is still set.
                        if (!TextUtils.isEmpty(installReferrer)) {
                            Cocos2dxHelper.setStringForKey(AppConfig.REFERRER_KEY, installReferrer);
                        }

                        Cocos2dxHelper.setStringForKey(AppConfig.INSTALL_BEGIN_TIME_KEY, "" + installBeginTime);

                        Cocos2dxHelper.setStringForKey(AppConfig.CLICK_TIME_KEY, "" + clickTime);

                        // save used
                        Cocos2dxHelper.setBoolForKey(AppConfig.REFERRER_REQUESTED_KEY, true);
                    } catch (RemoteException e) {
                        // A RemoteException leaves the requested flag unset, so the lookup is
                        // tried again on a later launch.
                        e.printStackTrace();
                    }
                }

                // The connection is closed for every response code, not only OK.
                client.endConnection(); // end the connection
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
