/*
 * Receives calls from Lua scripts and routes each one to a platform or SDK helper, covering login
 * and sharing, Firebase logging, payments, clipboard, toasts, the loading overlay, permissions, QR
 * codes and web view layout. Each handler takes an int cmd and a String params. The params string
 * is often a JSON object parsed here, and cmd is the callback id handed to helpers or to
 * LuaCallManager.callLua when a result goes back to Lua. The single lazily created instance is
 * handed to LuaCallManager by init. Toast, clipboard and overlay work is posted to the UI thread,
 * unzipping runs on a shared executor, and JSON errors are printed and the call dropped.
 */
package com.jalrerio.luaCall;

import app.device.ClassUtils;
import app.device.IntentLauncher;
import app.device.ReflectUtils;
import app.device.ZipExtractor;
import app.device.BatteryMonitor;
import app.device.ExecutorHolder;

import network.NetChecker;

import app.AppContext;
import app.lua.assets.AssetPackManager;
import app.lua.assets.LuaBridge;
import permission.PermissionManager;
import strings.StringResources;

import com.jalrerio.firebase.Analytics;

import com.jalrerio.activity.CoreActivity;
import com.jalrerio.ad.AdmobileManager;
import com.jalrerio.customService.FeedbackManager;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.firebase.Crashlytics;
import com.jalrerio.googlePay.GooglePayManager;
import com.jalrerio.line.LineManager;
import com.jalrerio.ok.OkManager;
import com.jalrerio.vk.VKManager;
import com.jalrerio.youme.YoumeManager;
import com.jalrerio.zxing.QrCodeProcess;

import sdk.facebook.DeepLinkManager;
import sdk.facebook.FacebookSdkManager;

import image.picker.ImagePicker;

import toast.TipToast;

import xml.XmlParser;

import strings.StringInitializer;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaCall {
	/**
	 * volatile makes a thread that sees a non-null value also see the fully constructed object,
	 * which the unlocked first check in getInstance relies on.
	 */
	private static volatile LuaCall instance = null;
	public static LuaCall getInstance() {
		// The first check skips locking once the instance exists, and the second check inside the
		// lock stops two racing threads from each creating one.
		if (instance == null) {
			synchronized (LuaCall.class) {
				if (instance == null) {
					instance = new LuaCall();
				}
			}
		}
		return instance;
	}

	/**
	 * Protected rather than private so LuaCommutication can extend this class.
	 */
	protected LuaCall() {

	}

	/**
	 * Hands this object to LuaCallManager, so the handlers below are reachable only after init has
	 * been called on the instance that should serve them.
	 */
	public void init() {
		LuaCallManager.getInstance().register(this);
	}

	public void onFBLogin(int cmd, String params) {
		FacebookSdkManager.getInstance().runAndReport(cmd, params);
	} // onFBLogin

	public void onFBInvite(int cmd, String params){
		FacebookSdkManager.getInstance().sendInvite(cmd, params);
	} // onFBInvite

	public void onFBShare(int cmd, String params) {
		FacebookSdkManager.getInstance().shareFromLua(cmd, params);
	} // onFBShare

	public void reportFireBaseCrash(int cmd, String params){
		Crashlytics.recordLuaError(params);
	}
	
	public void onFBLogout(int cmd, String params) {
		FacebookSdkManager.getInstance().logout();
	} // onFBLogout


	public void initCrashlyticsCustomKey(int cmd,String params){
		Crashlytics.setVersionInfo(params);
	}

	public void reportFireBaseUserEvent(int cmd,String params){
		Analytics.logEvent(params);
	}

	public void recordFirebaseLog(int cmd,String params){
		Crashlytics.log(params);
	}

	private static void extractZip(int cmd, String params){
		ZipExtractor.unzip(cmd, params);
	}
	
	public void unZipFile(int cmd, String params){
		// The unzip runs on the shared executor so the calling thread is not blocked; cmd is
		// forwarded so ZipExtractor can report back on its own.
		ExecutorHolder.getInstance().getExecutor().execute(() -> extractZip(cmd, params));
	}

	public void jumpToGooglePlay(int cmd, String params){
		IntentLauncher.openMarket(params);
	}

	public void setFireBaseUserId(int cmd,String params){
		// The same id is given to both Analytics and Crashlytics so events and crash reports share
		// one user.
		Analytics.setUserId(params);
		Crashlytics.setUserId(params);
	}

	//弹出类似toast的tips
	public void showTips(int callBackValue,String params){
		AppContext.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the tip when the activity is closing, so nothing is shown on a window that
				// is going away.
				if (!AppContext.getInstance().getActivity().isFinishing()) {
					try {
						JSONObject object = new JSONObject(params);
						String content = object.optString("tip");
						// Missing or non-numeric duration falls back to 2000, so {"tip":"Hi"}
						// shows for 2000 with a null gravity from optJSONObject.
						int duration = object.optInt("duration", 2000);
						TipToast.show(content, duration,object.optJSONObject("gravity"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	//跳转google 商店
	public void startAppUpdate(int cmd, String params) {
		IntentLauncher.openMarket(params);
	}

	public void systemCopy(int callBackValue,String params){
		CoreActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					JSONObject object = new JSONObject(params);
					// getString throws when "content" is absent, so nothing reaches the clipboard
					// in that case.
					String content = object.getString("content");
					Cocos2dxHelper.copyToClipboard(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void getSystemCopy(int callBackValue,String params){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", Cocos2dxHelper.getClipboard());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replies at once under callBackValue, as {"content": ...}.
		LuaCallManager.callLua(callBackValue,jsonObject.toString());
	}
	/**
	 * lua 通知举报，联系客服游戏
	 */
	public void openFeedbackCustomerService(int cmd, String params ){
       // A new FeedbackManager is created on each call, so no feedback state is kept by this class
       // between calls.
       new FeedbackManager().openCustomerService(params);
	}
	//获取离线消息数量
	public void getOfflineMsgNum(int cmd, String params ){
		new FeedbackManager().getOfflineMsgNum(cmd,params);
	}

    public void openFansPageOfFB(int cmd, String params ){
        IntentLauncher.openFacebookPage(params);
    }

    public void toWebChrome(int cmd, String params ){
        IntentLauncher.openUrl(params);
    }

	public void closeKeyboard(int cmd, String params ){
		Cocos2dxEditBoxHelper.closeKeyboard();
	}

	//网络变化 start
    public void checkNetConnection(int cmd, String params) {
        new NetChecker().check(cmd, params);
    }//网络变化 end
 	

    public void checkAppUpdate(int cmd, String params) {
        new LuaBridge().launchCall(cmd, params);
    }

	public void getAssetPack(int cmd, String params) {
		try {
			JSONObject jsonObject = new JSONObject(params);
			// A missing "assetPackName" throws, so the catch prints it and no pack is fetched.
			AssetPackManager.getInstance().fetchPack(jsonObject.getString("assetPackName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void exitApp(int cmd, String params){
		CoreActivity.getInstance().finish();
	}

	public void showLoading(int cmd, String params){
		CoreActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Overlay changes go through runOnUiThread because Lua calls may arrive on another
				// thread; hideLoading below follows the same path.
				CoreActivity.getInstance().showOverlay();
			}
		});
	}

	public void hideLoading(int cmd, String params){
		CoreActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CoreActivity.getInstance().hideOverlay();
			}
		});
	}

	public void disMissStartDialog(int cmd, String params){
		// Only cmd is forwarded; params is ignored.
		CoreActivity.getInstance().sendLuaEvent(cmd);
	}



    public void loginWithVK(int cmd, String params){
        VKManager.getInstance().login(cmd);
    }

    public void loginWithOK(int cmd, String params){
        OkManager.getInstance().login(cmd);
    }

    public void setOrientation(int cmd, String params){
        try {
			JSONObject jsonObject = new JSONObject(params);
            // The value goes straight to setRequestedOrientation, so Lua must send one of
            // Android's screen orientation constants.
            int direction = jsonObject.getInt("direction");
            // This cast depends on the context being a Cocos2dxActivity; a ClassCastException,
            // like a missing key, is caught below and the orientation stays unchanged.
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.setRequestedOrientation(direction);
        } catch (Exception e){
           e.printStackTrace();
        }
    }

	/**
	 * 获取urlScheme参数，取出后清空
	 * @param cmd 回调
	 * @param params 参数
	 */
    public void getUrlActionParam(int cmd, String params) {
        String schemeParams = DeepLinkManager.getInstance().getParams();
        // Clearing right after reading means a given set of deep-link params is handed to Lua only
        // once.
        DeepLinkManager.getInstance().setParams(null);
        LuaCallManager.callLua(cmd, schemeParams);
    }
	
	public void checkVoicePermission(int cmd,String params) {
		if (PermissionManager.getInstance().isGranted()) {
			JSONObject json=new JSONObject();
			try {
				json.put("isPermit",true);
				// isFirst is false when permission was already held and true when it was granted
				// just now, so Lua can tell whether the system prompt appeared.
				json.put("isFirst",false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LuaCallManager.callLua(cmd,json.toString());
		} else {
			PermissionManager.getInstance().requestPermission(new PermissionManager.PermissionCallback() {
				@Override
				public void onGranted() {
					JSONObject json=new JSONObject();
					try {
						json.put("isPermit",true);
						json.put("isFirst",true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LuaCallManager.callLua(cmd,json.toString());
				}
				@Override
				public void onDenied() {
					// On denial only a message is shown and no result is sent to Lua.
					PermissionManager.getInstance().showMessage(StringResources.getString("permissions_msg4"));
				}
			});
		}
	}

	public void consumeOrder(int cmd, String params) {
		GooglePayManager.getInstance().consumePurchaseFromJson(cmd, params);
	}

	public void delayDeliverGoods(int cmd, String params){
		// params is ignored; the call only starts the retry timer.
		GooglePayManager.getInstance().startRetryTimer();
	}

	public void parseXml2Json(int cmd, String params){
		new XmlParser().parse(cmd, params);
	}

	//line聊天 start
	public void lineLogin(int cmd, String params) {
		LineManager.getInstance().login(cmd,params);
	}
	public void lineShare(int cmd, String params) {
		LineManager.getInstance().share(cmd,params);
	}
	public void lineLogout(int cmd, String params) {
		LineManager.getInstance().logout(cmd,params);
	}
	//line聊天 end

	//youme语音聊天功能 start
	public void youmeTalk(int cmd, String params) {
		// Only params is forwarded here; cmd is not used.
		YoumeManager.getInstance().onLuaCall(params);
	}
	//youme语音聊天功能 end

   public void pay(int cmd, String params) {
		GooglePayManager.getInstance().startPayFromJson(cmd, params);
	}

	public void queryProduct(int cmd, String params){
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getJSONArray throws when "pids" is missing, so the query is skipped; otherwise the
            // array is turned into a list for querySkuDetails.
            JSONArray pids = jsonObject.getJSONArray("pids");
            ArrayList pidList = ReflectUtils.getJsonArrayValues(pids);
            GooglePayManager.getInstance().querySkuDetails(cmd, pidList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void scanQRcode(int cmd, String params){
       QrCodeProcess.getInstance().startScan(cmd,params);
	}

	public void generateQRCode(int cmd, String params){
		QrCodeProcess.getInstance().generateQrCode(cmd,params);
	}

	public void openBatteryMonitor(int cmd, String params){
		// register and closeBatteryMonitor's unregister work as a pair on the same BatteryMonitor
		// instance.
		BatteryMonitor.getInstance().register();
	}

	public void closeBatteryMonitor(int cmd, String params){
		BatteryMonitor.getInstance().unregister();
	}

	public void saveImgToPhotos(int cmd, String params){

		try {
			JSONObject jsonObject = new JSONObject(params);
			// optString does not throw on a missing key, so only malformed JSON reaches the catch.
			String filePath = jsonObject.optString("filePath");
			ImagePicker.getInstance().saveImage(cmd, filePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public void pushAdEvent(int cmd, String params){
		// The AdmobileManager call is made only when that class is found at runtime.
		if(ClassUtils.classExists("com.jalrerio.ad.AdmobileManager")){
			AdmobileManager.getInstance().pushEvent(params);
		}

	}

	public void setWebViewRect(int cmd,String params){

		try {
			JSONObject jsonObject = new JSONObject(params);

			int left = jsonObject.getInt("left");
			int top = jsonObject.getInt("top");
			int index = jsonObject.getInt("index");
			// index picks the web view; only its left and top are changed here.
			Cocos2dxWebViewHelper.setNativeRect(index,left,top);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化string
	 * @param cmd
	 * @param params
	 */
	public void initString(int cmd,String params){
		// The raw params string is passed on unparsed.
		StringInitializer.init(params);
	}
}
