/*
 * Static helpers that read device identifiers and build properties. getDeviceId prefers the
 * telephony device ID below Android Q when phone permission is held, and otherwise falls back to
 * getMacAddress; getHashedDeviceId hashes whichever of these it gets. The MAC comes from the wlan0
 * interface on Android M and later, and from WifiManager on older versions. The serial, Android
 * ID, model and version getters read Build, Settings.Secure, or a system property fetched through
 * reflection.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.AppContext;
import util.HashUtils;
import permission.PermissionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;

public class DeviceInfo {

	public static String getMacAddress() {
		// Callers get "-1" rather than null on every path where no address can be read.
		String macAddress = "-1";
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= Build.VERSION_CODES.M) {
			try {
				StringBuffer buf = new StringBuffer();

				NetworkInterface networkInterface =
						NetworkInterface.getByName("wlan0");

				if (networkInterface == null) {
					return macAddress;
				}
				byte[] addr = networkInterface.getHardwareAddress();

				if (addr == null) {
					return macAddress;
				}

				for (byte b : addr) {
					// Each byte prints as two uppercase hex digits plus a colon, so bytes {0x0A,
					// 0xFF} give "0A:FF:" before the trailing colon is cut. An empty array makes
					// the substring throw, and the catch turns that into "-1".
					buf.append(String.format("%02X:", b));
				}

				// drop the trailing ':'
				String mac = buf.toString();
				macAddress = mac.substring(0, mac.length() - 1);
			} catch (Exception e) {
				e.printStackTrace();
				return macAddress;
			}
		} else {
			WifiManager wm = (WifiManager) AppContext.getInstance().getContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (null != wm) {
				WifiInfo wi = wm.getConnectionInfo();
				if (null != wi) {
					macAddress = wi.getMacAddress();
					if (null == macAddress) {
						return "-1";
					}
				} else {
					return macAddress;
				}
			} else {
				return macAddress;
			}
		}

		return macAddress;
	}

	/**
	 * Calls android.os.SystemProperties.get(key) by reflection; a reflection failure is logged and
	 * "" is returned.
	 */
	private static String getSystemProperty(String key){
		String value = "";
		try {
			Class<?> clientProperties = Class.forName("android.os.SystemProperties");
			Method getMethod = clientProperties.getMethod("get", String.class);
			value = (String)getMethod.invoke(null, key);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getHashedDeviceId(){
		String deviceId = getDeviceId();
		// A null or empty ID returns "" without being hashed.
		if (deviceId != null && !"".equals(deviceId)){
			return HashUtils.hash(deviceId);
		} else {
			return "";
		}
	}

	@SuppressLint("MissingPermission")
	public static String getDeviceId(){
		String deviceId = null;

		int version = android.os.Build.VERSION.SDK_INT;
		// The telephony ID is tried only below Android Q and only with phone permission; every
		// other case falls through to the MAC address.
		if (version < Build.VERSION_CODES.Q){
			if (PermissionManager.getInstance().hasPhonePermission()){
				TelephonyManager telephonyManager =
						(TelephonyManager) AppContext.getInstance().getContext()
								.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null){
					if (version >= Build.VERSION_CODES.M){
						// On M and later the ID for slot 0 is read; earlier versions use the
						// no-argument call.
						deviceId = telephonyManager.getDeviceId(0);
					} else {
						deviceId = telephonyManager.getDeviceId();
					}
				}
				// A null or empty telephony result also falls back to the MAC address.
				if (!TextUtils.isEmpty(deviceId)){
					return deviceId;
				}
			}
		}

		// 无法获取 IMEI 时，使用mac地址代替
		return getMacAddress();
	}

	@SuppressLint("MissingPermission")
	public static String getSerial(){
		String serial = "";
		// From Android O onward "" is returned. N_MR1 uses the Build.SERIAL field, and N and older
		// read the ro.serialno system property.
		int version = android.os.Build.VERSION.SDK_INT;

		// Android O 及以上不再尝试获取序列号
		if (version >= Build.VERSION_CODES.O)
			return "";

		if (version >= Build.VERSION_CODES.O){
			serial = Build.getSerial();
		} else if (version > Build.VERSION_CODES.N){
			serial = Build.SERIAL;
		} else {
			serial = getSystemProperty("ro.serialno");
		}

		return serial;
	}

	public static String getAndroidId(){
		String androidId = Settings.Secure.getString(AppContext.getInstance().getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null Android ID is normalised to "".
		if(androidId == null){
			androidId = "";
		}
		return androidId;
	}

	public static String getModel(){
		return Build.MODEL;
	}

	public static String getSdkVersion(){
		return Integer.toString(Build.VERSION.SDK_INT);
	}

	public static String getOsVersion(){
		return Build.VERSION.RELEASE;
	}
}
