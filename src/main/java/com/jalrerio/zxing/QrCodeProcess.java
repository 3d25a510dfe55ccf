/*
 * Bridges QR features to Lua callbacks: it starts a scanning activity once camera permission is
 * granted and returns the scanned text. It also renders a QR image of an app store link to a PNG
 * file and reports the file's path. The scan result returns through a Cocos2d-x activity result
 * listener that the singleton registers once when it is first built, so getInstance must have run
 * before a result arrives. Because startScan is an instance method, calling it ensures this. The
 * scan callback id waits in a static field between startScan and the result.
 */
package com.jalrerio.zxing;

import config.AppConfig;

import app.device.BitmapSaver;

import util.HashUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.AppContext;

import qrcode.QrEncoder;

import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.zxing.activity.CaptureActivity;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringResources;

import permission.PermissionManager;

/**
 * 二维码工具类
 */
public class QrCodeProcess {
    private static volatile QrCodeProcess instance = null;
    /**
     * Holds the id from the latest startScan; a second scan started before the first returns
     * overwrites it, so only the newer callback is answered.
     */
    public static int luaCallbackId;
    //二维码扫描结果
    public static int requestCode = AppConfig.getRequestCode();

    private QrCodeProcess() {
        registerActivityResultListener();
    }

    private void registerActivityResultListener() {
        Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {

            @Override
            public boolean onActivityResult(int req, int ret, Intent data) {
                if (req == requestCode) {
                    QrCodeProcess.getInstance().handleScanResult(data);
                }
                return false;
            }

        });
    }

    public static QrCodeProcess getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the inner check stops two threads from registering two listeners.
        if (instance == null) {
            synchronized (QrCodeProcess.class) {
                if (instance == null) {
                    instance = new QrCodeProcess();
                }
            }
        }
        return instance;
    }

    /**
     * 扫描二维码结果
     */
    public static void handleScanResult(Intent data) {
        String result = null;
        if (data != null) {
            // When data is null or carries no "result" string, no Lua callback is made at all.
            result = data.getExtras().getString("result");
        }
        if (result != null) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LuaCallManager.callLua(luaCallbackId, obj.toString());

        }
    }

    /**
     * 生成二维码图片
     */
    public void generateQrCode(Integer callbackId, String jsonStr){
        JSONObject callbackObj = new JSONObject();
        try {
            JSONObject json = new JSONObject(jsonStr);

            String googleUrl="https://play.google.com/store/apps/details?id=";
            if (!TextUtils.isEmpty(json.optString("googleUrl"))){
                googleUrl=json.optString("googleUrl");
            }

            // The app id is appended either to the default store prefix or to a caller-supplied
            // "googleUrl", so a supplied value must end where the id should begin.
            googleUrl+=AppConfig.appId;

            String saveDir = AppConfig.saveDir;

            // Naming the file by a hash of the full URL lets the same link reuse the PNG already
            // on disk instead of encoding it again.
            String key = HashUtils.hash(googleUrl);
            String fileName = key+".png";

            File file = new File(saveDir, fileName);
            if (!file.exists()) {
                // Side length in pixels passed to the encoder.
                int qrSize=120;
                Bitmap bitmap=createQrBitmap(googleUrl,qrSize);
                if (bitmap!=null){
                    fileName=BitmapSaver.saveAsPng(saveDir,key,bitmap)?fileName:null;
                    if (fileName==null){
                        callbackObj.put("result","-1");
                    }else {
                        callbackObj.put("result","1");
                    }
                }
            }
            // This line decides the final result: "1" only when the name survived and the file now
            // exists. Examples: cached file present gives "1"; the encoder returns null, so the
            // name is kept but no file exists, giving "-1"; the save fails, so fileName is null,
            // giving "-1".
            callbackObj.put("result",fileName!=null&&file.exists()?"1":"-1");
            // The path is sent even when the result is "-1".
            callbackObj.put("name",file.getAbsolutePath());
        } catch (Exception e) {
            try {
                callbackObj.put("result","-1");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            e.printStackTrace();
        }
        // A null callback id means the file is produced without notifying Lua.
        if (callbackId!=null) {
            LuaCallManager.callLua(callbackId, callbackObj.toString());
        }
    }

    /**
     * 启动二维码扫描界面
     */
    public void startScan(final int callbackId, String params) {
        luaCallbackId = callbackId;

        // The scanner opens only after camera permission is granted; on denial a message is shown
        // and the stored callback is never called.
        PermissionManager.getInstance().requestCamera(new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(AppContext.getInstance().getActivity(), CaptureActivity.class);
                AppContext.getInstance().getActivity().startActivityForResult(intent, requestCode);
            }

            @Override
            public void onDenied() {
                PermissionManager.getInstance().showMessage(StringResources.getString("permissions_msg3"));
            }
        });
    }

    /**
     * 创建二维码bitmap
     */
    public Bitmap createQrBitmap(String content,int qrSize) {
        // Null or blank content returns null instead of encoding, and encoder exceptions also
        // become null, so callers must check for null.
        if (content==null||"".equals(content.trim())){
            return null;
        }
        try {
            return QrEncoder.encode(content,qrSize);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
