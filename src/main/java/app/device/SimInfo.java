/*
 * Reports SIM state and operator through a TelephonyManager taken from the application context
 * that AppContext holds. getSimOperator returns the operator code only for a ready SIM,
 * getSimStatus turns the SIM state into a text label, and getSimInfo joins the two as
 * "status=operator". Each call fetches the TelephonyManager afresh, so no state is shared between
 * calls.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.AppContext;

public class SimInfo {


    /**
     * Returns null unless the SIM state is READY.
     */
    public static String getSimOperator() {
        String operator = null;
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            operator = tm.getSimOperator();
        }
        return operator;
    }

    /**
     * The "=" is always present: status "ABC" with operator "12345" gives "ABC=12345", and with no
     * ready SIM the operator part stays empty, as in "HAVENOSIMCARD=".
     */
    public static String getSimInfo() {
        String info = getSimStatus() + "=";
        if (getSimOperator() != null){
            info = info + getSimOperator();
        }
        return info;
    }


    @TargetApi(22)
    public static String getSimStatus() {
        String status = null;

        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Network-locked, PIN-required and PUK-required states share one label; a ready SIM
        // reports the network operator name instead of a fixed label.
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                status = "HAVE NO SIM CARD";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                status = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                status = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                status = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_READY:
                status = tm.getNetworkOperatorName();
                break;
            default:
                status = "UNKNOW REASON";
                break;
        }
        // The \W pattern removes every character that is not an ASCII letter, digit or underscore,
        // spaces included, so "HAVE NO SIM CARD" comes back as "HAVENOSIMCARD".
        return status.replaceAll("\\W","");//去除不规范字符.
    }

}
