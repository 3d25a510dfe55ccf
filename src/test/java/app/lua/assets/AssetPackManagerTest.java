/*
 * Drives the asset pack manager and the Lua bridge's app-update call against a temporary store
 * folder named by a system property. Every result is read back from the list of messages Java
 * pushed to Lua through the Cocos2dx bridge. Pack answers go to callback id -8 as JSON carrying a
 * numeric status. Each test starts with a freshly set-up activity and an empty message list.
 * tearDown clears both system properties, so a folder or version set by one test never reaches the
 * next.
 */
package app.lua.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.util.Base64;

import app.AppContext;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lua's getAssetPack and checkAppUpdate, with the Play Store stand-ins set to a test folder. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AssetPackManagerTest {

    /**
     * TemporaryFolder gives each test new folders and deletes them afterwards, so every store
     * starts empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The shared application context is initialised and a Cocos2dx activity built before any
        // manager call; the message list is cleared last, so anything sent during setup is not
        // counted.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Cocos2dxLuaJavaBridge.clearMessages();
    }

    @After
    public void tearDown() {
        // Both properties are process-wide, so without clearing them a store folder or update
        // version from one test would carry into the next.
        System.clearProperty(AssetPackManagerFactory.STORE_DIR_PROPERTY);
        System.clearProperty(AppUpdateManagerFactory.VERSION_PROPERTY);
    }

    /**
     * Creates a fresh empty folder and points the factory's store property at it; a test that adds
     * no files gets a store with no packs.
     */
    private File store() throws Exception {
        File store = tmp.newFolder();
        System.setProperty(AssetPackManagerFactory.STORE_DIR_PROPERTY, store.getPath());
        return store;
    }

    /** What Java sent to Lua: "id json" each. */
    private static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Cocos2dxLuaJavaBridge.LuaMessage m : Cocos2dxLuaJavaBridge.getMessages()) {
            // Each entry joins the callback id and the JSON value with one space, so id -8 with
            // value {"status":5} becomes -8 {"status":5}.
            calls.add(m.id + " " + m.value);
        }
        return calls;
    }

    /**
     * Asserts that message i went to callback -8 and parses the text after the three-character
     * prefix "-8 " as JSON; an index past the end of the list throws IndexOutOfBoundsException.
     */
    private static JSONObject lua(int i) throws Exception {
        String call = calls().get(i);
        assertTrue(call, call.startsWith("-8 "));
        return new JSONObject(call.substring(3));
    }

    @Test
    public void packFromStoreIsDownloadedWithProgressThenAnsweredCompleted() throws Exception {
        // The pack holds a.txt with 3 bytes and maps/b.txt with 5 bytes, so a complete download
        // must report 3 + 5 = 8 bytes, both downloaded and in total.
        File pack = new File(store(), "levels");
        new File(pack, "maps").mkdirs();
        Files.write(new File(pack, "a.txt").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(pack, "maps/b.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        AssetPackManager.getInstance().fetchPack("levels");
        // Only the last two messages are checked, so any earlier progress messages are allowed;
        // the next-to-last must be the final progress report and the last one the completion.
        int last = calls().size() - 1;
        JSONObject progress = lua(last - 1);
        assertEquals(2, progress.getInt("status"));
        // percent is compared with zero tolerance, so 8 of 8 bytes must give exactly 1.0.
        assertEquals(8, progress.getLong("downloaded"));
        assertEquals(8, progress.getLong("totalSize"));
        assertEquals(1.0, progress.getDouble("percent"), 0);
        JSONObject done = lua(last);
        assertEquals(4, done.getInt("status"));
        assertEquals("levels", done.getString("assetPackName"));
        // Reading maps/b.txt back from the reported path shows that nested folders are copied, not
        // only top-level files.
        File installed = new File(done.getString("assetPackPath"));
        assertEquals("hello", new String(Files.readAllBytes(new File(installed, "maps/b.txt").toPath()), StandardCharsets.UTF_8));

        // Already there: COMPLETED with its path at once.
        Cocos2dxLuaJavaBridge.clearMessages();
        AssetPackManager.getInstance().fetchPack("levels");
        // The second fetch must send exactly one message and report the same installed path, with
        // no progress messages before it.
        assertEquals(1, calls().size());
        assertEquals(installed.getPath(), lua(0).getString("assetPackPath"));
    }

    @Test
    public void packTheStoreLacksIsRetriedAndReportedFailedOnce() throws Exception {
        // The store exists but has no folder named missing; whatever retries happen, Lua must get
        // exactly one message, a bare status 5 without the pack name.
        store();
        AssetPackManager.getInstance().fetchPack("missing");
        assertEquals(Arrays.asList("-8 {\"status\":5}"), calls());
    }

    @Test
    public void failedStateQueryFallsBackToTheSignatureCheck() {
        // No store: the query fails; the app's certificate is not the expected one.
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager replaces the app's signatures with the single certificate
        // decoded from CERT, so the signature check sees a certificate other than the expected
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        // No store property is set in this test, so the state query fails; this failure message
        // names the pack, unlike the store-miss case above.
        AssetPackManager.getInstance().fetchPack("any");
        assertEquals(Arrays.asList("-8 {\"assetPackName\":\"any\",\"status\":5}"), calls());
    }

    @Test
    public void appUpdateStatusComesBackToLua() {
        // The property changes between the two calls and each answer must match the value set just
        // before it; each answer goes to the callback id passed in, 7 and 8, not to -8.
        System.setProperty(AppUpdateManagerFactory.VERSION_PROPERTY, "2");
        new LuaBridge().launchCall(7, "");
        System.setProperty(AppUpdateManagerFactory.VERSION_PROPERTY, "1");
        new LuaBridge().launchCall(8, "");
        assertEquals(Arrays.asList("7 {\"result\":2}", "8 {\"result\":1}"), calls());
    }

    /**
     * Base64 text that is only decoded and handed to Signature in the fallback test; nothing here
     * parses it.
     */
    private static final String CERT = "MIIBMDCB16ADAgECAggrexY8KjHcvzAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNjA0MTU0OVoYDzIwNTQwNTAy"
            + "MDQxNTQ5WjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEAiQmOPOiODOUc0tUFqxXb22vliY8WzIgT7MBd9hw"
            + "dRRZuAK1rDUQPIvZ09QzptpTe72ZT6i7+CfFEMcyoesLj6MhMB8wHQYDVR0OBBYEFFNakBYLUyoWsed9/y7iy+WQ4XwjMAoGCCqGSM49"
            + "BAMCA0gAMEUCIQCj0lT0Q5hjn/Z0gqDZEJ1pIA5BKhLRbwm4rdDKTu4WeAIgR5ooQ76bjmJBudeBxKP+Tks9W5hn57k020GKpxg+SKY=";
}
