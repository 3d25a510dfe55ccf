/*
 * Classifies the device's active network connection. getApnType reads the active NetworkInfo and
 * treats a type name of WIFI as its own case. Otherwise it matches the lower-cased extra info (the
 * APN name) against a chain of prefixes to pick a power-of-two type code, and getApnTypeCode turns
 * that code into a byte from 1 to 9, or 0 for the fallback. getProxy reads the proxy column of the
 * preferred APN row; getApnType consults it only for "#777" names. getNetworkTypeName works on its
 * own, labelling the connection from its type and mobile subtype.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class ApnHelper {
	/**
	 * Content URI of the preferred APN row; getProxy queries only its proxy column.
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public ApnHelper() {
	}

	// Maps the active connection (wifi or APN name) to a bit-flag type code
	public static int getApnType(Context context) {
		// 128 is the result when there is no active network and for any APN name that matches none
		// of the prefixes below.
		int type = 128;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {

			String typeName = networkInfo.getTypeName();

			// A null extra info becomes "unknown", which matches no prefix and so ends in 128;
			// lower-casing lets an upper-case "CMWAP" still match "cmwap".
			String apn = networkInfo.getExtraInfo() == null ? "unknown" : networkInfo.getExtraInfo().toLowerCase();

			// The type name is checked before any APN prefix, so on wifi the APN name is never
			// looked at.
			if (typeName.toUpperCase().equals("WIFI")) {

				type = 2;

			} else if (apn.startsWith("cmwap")) {
				type = 1;
			} else if (apn.startsWith("cmnet") || apn.startsWith("epc.tmobile.com")) {
				type = 4;
			} else if (apn.startsWith("uniwap")) {
				type = 16;
			} else if (apn.startsWith("uninet")) {
				type = 8;
			} else if (apn.startsWith("wap")) {
				type = 64;
			} else if (apn.startsWith("net")) {
				type = 32;
			} else if (apn.startsWith("#777")) {
				// For "#777" names the preferred APN decides: a non-empty proxy gives 512, the
				// same code as a ctwap name, while a null or empty proxy gives 256, the same as
				// ctnet.
				String proxyStr = getProxy(context);
				if (proxyStr != null && proxyStr.length() > 0) {
					type = 512;
				} else {
					type = 256;
				}
			} else if (apn.startsWith("ctnet")) {
				type = 256;
			} else if (apn.startsWith("ctwap")) {
				type = 512;
			} else {
				type = 128;
			}
		}

		return type;
	}

	/**
	 * Each type code maps to a byte, e.g. wifi 2 becomes 3, 1 becomes 2 and 512 becomes 9; 128 and
	 * any unlisted value keep the initial 0.
	 */
	public static byte getApnTypeCode(Context context) {
		int code = 0;
		int apnType = ApnHelper.getApnType(context);
		if (apnType == 2) {
			code = 3;
		} else if (apnType == 1) {
			code = 2;
		} else if (apnType == 4) {
			code = 1;
		} else if (apnType == 16) {
			code = 5;
		} else if (apnType == 8) {
			code = 4;
		} else if (apnType == 64) {
			code = 7;
		} else if (apnType == 32) {
			code = 6;
		} else if (apnType == 256) {
			code = 8;
		} else if (apnType == 512) {
			code = 9;
		}

		return (byte) code;
	}

	/**
	 * Returns null when the query gives no cursor or no rows, or throws; the exception is
	 * swallowed and the finally block closes any cursor on every path.
	 */
	public static String getProxy(Context context) {
		Cursor c = null;
		String proxy = null;
		try {
			c = context.getContentResolver().query(preferApnUri, new String[] { "proxy" }, null, null, null);
			if (c != null) {
				// moveToFirst on an empty cursor leaves it after the last row, so isAfterLast
				// guards the column read.
				c.moveToFirst();
				if (!c.isAfterLast()) {
					proxy = c.getString(c.getColumnIndex("proxy"));
				}
			}
			return proxy;
		} catch (Exception e) {
			return proxy;
		} finally {
			if (c != null) {
				c.close();
			}

		}

	}

	/**
	 * Returns "unknown" when there is no active network, for connection types other than wifi and
	 * mobile, and for mobile subtypes the switch does not list, since those keep the initial
	 * value.
	 */
	public static String getNetworkTypeName(Context context) {
		String ret = "unknown";
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				ret = "wifi";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					ret = "3G";
					break;

				case TelephonyManager.NETWORK_TYPE_LTE:
					ret = "4G";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					ret = "2G";
					break;
				}
			}
		}
		return ret;
	}

}
