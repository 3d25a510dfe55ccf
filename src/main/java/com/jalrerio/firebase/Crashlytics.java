/*
 * Sends script errors, log lines and user and version details to Firebase Crashlytics through
 * static methods, each of which fetches the FirebaseCrashlytics instance. recordLuaError parses a
 * JSON report and sets custom keys. It then rebuilds a one-frame stack trace from the Lua error
 * header, so the report points at the script file and line. setUserId and setVersionInfo write
 * keys that later reports carry with them.
 */
package com.jalrerio.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Crashlytics {
    /**
     * Missing keys do not fail: optInt gives 0 and optString gives an empty string. Any exception,
     * including malformed JSON, is recorded in place of the Lua error.
     */
    public static void recordLuaError(String error) {
        try {
            JSONObject errObj = new JSONObject(error);
            int userId = errObj.optInt("userId");
            FirebaseCrashlytics.getInstance().setCustomKey("user_id", userId);

            String versionName = errObj.optString("showVersion");
            FirebaseCrashlytics.getInstance().setCustomKey("show_version_name", versionName);

            String errMsg = errObj.optString("errMsg", "");
            Throwable throwable = new Throwable(errMsg);

            // Lua error header: [string "path/file.lua"]:line: message
            Pattern headerPattern = Pattern.compile("\\[.+\"(.+)\"]:(\\d+)(.+)");
            Matcher headerMatcher = headerPattern.matcher(errMsg);
            // find() scans anywhere in the message. For [string "scripts/ui/Main.lua"]:42: boom,
            // group 1 is scripts/ui/Main.lua and group 2 is 42. With no match, the throwable keeps
            // its own Java stack trace.
            if (headerMatcher.find()) {
                String fileName = headerMatcher.group(1);
                String line = headerMatcher.group(2);

                String className = "";
                int index = fileName.lastIndexOf("/");
                if (index != -1)
                    className = fileName.substring(index);

                String methodName = "";

                // The line number is part of the pattern, so only the traceback entry for that
                // same line names the method. For example, 42: in function 'onClick' gives
                // onClick. Otherwise methodName stays empty.
                Pattern pattern = Pattern.compile(line + ": in function '(.+)'");
                Matcher matcher = pattern.matcher(errMsg);
                if (matcher.find()) {
                    methodName = matcher.group(1);
                }
                StackTraceElement traceElement = new StackTraceElement(className, methodName,
                        fileName, Integer.parseInt(line));
                throwable.setStackTrace(new StackTraceElement[]{traceElement});
            }
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void recordError(String error) {
        if (error.length() > 1)
            recordException(new Throwable(error));
    }

    public static void setUserId(String value) {
        FirebaseCrashlytics.getInstance().setUserId(value);
        // recordLuaError and setVersionInfo also write user_id, so whichever of these runs last
        // decides the key.
        FirebaseCrashlytics.getInstance().setCustomKey("user_id", value);
    }

    public static void setVersionInfo(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String userId = jsonObject.optString("userId");
            String showVersionName = jsonObject.optString("showVersionName");
            String versionName = jsonObject.optString("versionName");

            FirebaseCrashlytics.getInstance().setCustomKey("version_name", versionName);
            FirebaseCrashlytics.getInstance().setCustomKey("user_id", userId);
            FirebaseCrashlytics.getInstance().setCustomKey("show_version_name", showVersionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void log(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }
}
