/*
 * Extracts a zip archive described by JSON parameters and reports the outcome to Lua under the
 * caller's id. unzip reads srcFile, desFile and name, and defaults the target to the app's files
 * directory. It writes each file entry below the target and skips any entry whose resolved path
 * leaves it. sendResult then posts result, name and desc, with result 1 on success and -1 for an
 * empty source path or any exception.
 */
package app.device;

import android.text.TextUtils;

import app.AppContext;
import com.jalrerio.entity.luaManager.LuaCallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipExtractor {

    public static void unzip(final int callId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String file = jsonObject.optString("srcFile");
            String targetPath = jsonObject.optString("desFile");
            String name = jsonObject.optString("name");

            // A missing desFile key also lands here, because optString returns "" for absent keys.
            if (targetPath.equals("")) {
                targetPath = AppContext.getInstance().getContext().getFilesDir().getCanonicalPath();
            }

            if ("".equals(file)) {
                sendResult(-1, name, callId, "path Error");
                return;
            }

            // entries must stay inside the target directory
            String canonicalTarget = new File(targetPath).getCanonicalPath();
            // The trailing separator keeps the prefix test exact; without it, a target of /data/a
            // would also accept /data/ab/x.
            if (!canonicalTarget.endsWith(File.separator)) {
                canonicalTarget += File.separator;
            }

            ZipFile zf = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            ZipEntry ze;

            while (entries.hasMoreElements()) {
                ze = entries.nextElement();
                if (ze.isDirectory()) continue;

                String entryName = ze.getName();
                // When a name is given, every entry is renamed and its directories dropped. PNG
                // entries become name + ".png", and others become name plus the base file name, so
                // name "hero" and entry "img/skin.json" give "heroskin.json".
                if (!TextUtils.isEmpty(name)) {
                    int start = entryName.lastIndexOf("/") + 1;
                    if (entryName.endsWith(".png")) {
                        entryName = name + ".png";
                    } else {
                        entryName = name + entryName.substring(start);
                    }
                }

                File outFile = new File(targetPath, entryName);
                // Entries that resolve outside the target, such as "../x", are skipped without
                // failing the extraction.
                if (!outFile.getCanonicalPath().startsWith(canonicalTarget)) continue;

                // Parent directories are created first, since FileOutputStream does not create
                // them.
                outFile.getParentFile().mkdirs();

                try (InputStream in = zf.getInputStream(ze);
                     FileOutputStream out = new FileOutputStream(outFile)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }

            zf.close();
            sendResult(1, name, callId, "");

        } catch (Exception e) {
            e.printStackTrace();
            // On failure, name is sent as "" and desc carries the exception text.
            sendResult(-1, "", callId, e.toString());
        }
    }

    private static void sendResult(int result, String name, int callId, String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("name", name);
            json.put("desc", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(callId, json.toString());
    }
}
