/*
 * Checks how Lua crash reports, native load errors, custom keys and log lines reach Crashlytics. A
 * Lua error whose text starts with a [string "path"]:line: header becomes a Throwable with one
 * frame. That frame is built from the header and from the traceback's first in-function entry.
 * Text without a header keeps its real stack. Tests read the recorded exceptions, keys and logs
 * back from the Crashlytics instance, comparing the newest entry or a count taken before the call.
 */
package com.jalrerio.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalrerio.luaCall.LuaCall;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class CrashlyticsTest {

    private static final LuaCall lua = LuaCall.getInstance();

    private static FirebaseCrashlytics fc() {
        return FirebaseCrashlytics.getInstance();
    }

    private static Throwable last() {
        List<Throwable> all = fc().getRecordedExceptions();
        return all.get(all.size() - 1);
    }

    /**
     * Sends a report with userId 7 and showVersion 1.2, asserts that exactly one exception was
     * recorded, and returns it.
     */
    private static Throwable report(String errMsg) throws JSONException {
        int before = fc().getRecordedExceptions().size();
        lua.reportFireBaseCrash(0, new JSONObject().put("userId", 7).put("showVersion", "1.2")
                .put("errMsg", errMsg).toString());
        assertEquals(before + 1, fc().getRecordedExceptions().size());
        return last();
    }

    @Test
    public void luaErrorBecomesThrowableWithOneFrameFromHeader() throws Exception {
        String err = "[string \"src/app/Main.lua\"]:42: attempt to call nil\nstack traceback:\n"
                + "\t[string \"src/app/Main.lua\"]:42: in function 'onClick'";
        Throwable t = report(err);
        assertEquals(err, t.getMessage());
        // The class name is the path from its last slash on, /Main.lua; the file name is the whole
        // path; the method comes from 'onClick' in the traceback entry.
        assertEquals(1, t.getStackTrace().length);
        StackTraceElement frame = t.getStackTrace()[0];
        assertEquals("/Main.lua", frame.getClassName());
        assertEquals("onClick", frame.getMethodName());
        assertEquals("src/app/Main.lua", frame.getFileName());
        assertEquals(42, frame.getLineNumber());
        // userId keeps its numeric type under user_id, and showVersion is stored under
        // show_version_name.
        assertEquals(7, fc().getCustomKeys().get("user_id"));
        assertEquals("1.2", fc().getCustomKeys().get("show_version_name"));
    }

    @Test
    public void luaErrorParsingRules() throws Exception {
        // header without a path and without a "line: in function" entry
        StackTraceElement frame = report("[string \"Main.lua\"]:9: boom").getStackTrace()[0];
        // Without a traceback entry the method name is the empty string, and the line still comes
        // from the header: 9.
        assertEquals("Main.lua", frame.getFileName());
        assertEquals("", frame.getMethodName());
        assertEquals(9, frame.getLineNumber());

        // no header: the Throwable keeps the trace of where it was made
        Throwable plain = report("something failed");
        assertEquals("something failed", plain.getMessage());
        // A plain message keeps the stack of where it was created, whose top frame lies in
        // Crashlytics.
        assertEquals(Crashlytics.class.getName(), plain.getStackTrace()[0].getClassName());

        // a malformed report records the parse failure
        int before = fc().getRecordedExceptions().size();
        // Invalid JSON is not dropped; the JSONException itself is recorded in place of a report.
        lua.reportFireBaseCrash(0, "not json");
        assertEquals(before + 1, fc().getRecordedExceptions().size());
        assertTrue(last() instanceof JSONException);
    }

    @Test
    public void libraryLoadErrorIsRecordedAndSingleCharIsDropped() {
        Crashlytics.recordError("dlopen failed: libgame.so");
        assertEquals("dlopen failed: libgame.so", last().getMessage());
        int before = fc().getRecordedExceptions().size();
        // A one-character message is ignored, leaving the count unchanged.
        Crashlytics.recordError("x");
        assertEquals(before, fc().getRecordedExceptions().size());
    }

    @Test
    public void customKeysAndLog() throws Exception {
        // versionName, userId and showVersionName are stored as version_name, user_id and
        // show_version_name; userId given as the string 55 stays a string.
        lua.initCrashlyticsCustomKey(0, new JSONObject().put("userId", "55").put("versionName", "3.0")
                .put("showVersionName", "3.0.1").toString());
        assertEquals("3.0", fc().getCustomKeys().get("version_name"));
        assertEquals("55", fc().getCustomKeys().get("user_id"));
        assertEquals("3.0.1", fc().getCustomKeys().get("show_version_name"));

        // Each log call adds its text as the newest log entry.
        lua.recordFirebaseLog(0, "entered lobby");
        List<String> logs = fc().getLogs();
        assertEquals("entered lobby", logs.get(logs.size() - 1));
    }
}
