package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.AppContext;

public class SimInfo {


    /**
     * The operator code is returned only when the SIM is ready; every other state gives null.
     */
    public static String getSimOperator() {
        String res = null;
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            res = tm.getSimOperator();
        }
        return res;
    }

    public static String getSimInfo() {
        // The format is "<status>=<operator>", and the operator is left off when not ready. With
        // no SIM the result is "HAVENOSIMCARD=".
        String s = new StringBuilder().append(getSimStatus()).append("=").toString();
        if (getSimOperator() != null){
            s = new StringBuilder().append(s).append(getSimOperator()).toString();
        }
        return s;
    }


    @TargetApi(22)
    public static String getSimStatus() {
        String str = null;

        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                str = "HAVE NO SIM CARD";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                str = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                str = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                str = "SIM CARD HAVA BE LOCKED";
                break;
            case TelephonyManager.SIM_STATE_READY:
                str = tm.getNetworkOperatorName();
                break;
            default:
                str = "UNKNOW REASON";
                break;
        }
        // \W removes every non-word character, spaces included, so "HAVE NO SIM CARD" becomes
        // "HAVENOSIMCARD".
        return str.replaceAll("\\W","");//去除不规范字符.
    }

}
