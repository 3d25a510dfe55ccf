/*
 * Singleton that fetches Play asset packs by name and reports their state to Lua as JSON.
 * fetchPack queries a pack's state: a completed pack is reported at once, otherwise a download
 * starts. Later updates arrive through the listener registered in the constructor. Each report
 * passes through sendStatus, which adds the status and calls LuaCallManager with callback id -8.
 */
package app.lua.assets;

import android.app.Activity;

import app.device.SignatureVerifier;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.jalrerio.firebase.Crashlytics;

import app.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetPackManager {

    private final com.google.android.play.core.assetpacks.AssetPackManager assetPackManager;
    /**
     * Packs already restarted once after a failure since their last fetchPack.
     */
    private final Set<String> retried = Collections.synchronizedSet(new HashSet<>());

    /**
     * Created when the class initializes, so AppContext must already hold an application context
     * before getInstance is first called.
     */
    private static final AssetPackManager instance = new AssetPackManager();

    private AssetPackManager() {
        assetPackManager = AssetPackManagerFactory.getInstance(AppContext.getInstance().getApplicationContext());
        assetPackManager.registerListener(this::onStateUpdate);
    }

    /**
     * Fills the JSON by status: COMPLETED adds the name and, when known, the assets path;
     * DOWNLOADING adds the name and progress; any other status, including WAITING_FOR_WIFI and
     * FAILED, reaches Lua with only the status field.
     */
    private void onStateUpdate(AssetPackState state) {
        JSONObject json = new JSONObject();
        int status = state.status();
        if (status == AssetPackStatus.COMPLETED) {
            String assetPackName = state.name();
            try {
                json.put("assetPackName", assetPackName);
                AssetPackLocation location = assetPackManager.getPackLocation(assetPackName);
                if (location != null) {
                    json.put("assetPackPath", location.assetsPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status == AssetPackStatus.DOWNLOADING) {
            long bytesDownloaded = state.bytesDownloaded();
            long totalBytesToDownload = state.totalBytesToDownload();
            // Multiplying by 1.0 forces floating-point division and gives a fraction, not a
            // percentage: 25 of 100 bytes yields 0.25, where plain long division would yield 0.
            double percent = bytesDownloaded * 1.0 / totalBytesToDownload;
            try {
                json.put("assetPackName", state.name());
                json.put("percent", percent);
                json.put("downloaded", bytesDownloaded);
                json.put("totalSize", totalBytesToDownload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        } else if (status == AssetPackStatus.WAITING_FOR_WIFI) {
            // Asks the user to allow the download over mobile data; the result code only goes to
            // checkResultCode, and the WAITING_FOR_WIFI update is still sent below.
            assetPackManager.showCellularDataConfirmation(AppContext.getInstance().getActivity())
                    .addOnSuccessListener(result -> checkResultCode(result));
        } else if (status == AssetPackStatus.FAILED) {
            // Restarts the failed pack once per fetchPack. Lua still receives FAILED for this
            // update.
            if (retried.add(state.name())) {
                // Restarting the fetch makes the library emit new updates for this pack, which
                // come back through this same listener.
                assetPackManager.fetch(Collections.singletonList(state.name()));
            }
        }
        sendStatus(json, state.status());
    }

    private static void checkResultCode(Integer resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            
        } else if (resultCode == Activity.RESULT_CANCELED) {
            
        } else {
            
        }
    }

    private void checkPackStatus(String packName, Task<AssetPackStates> task) {
        try {
            // getResult throws RuntimeExecutionException when the state query failed, which sends
            // control to the catch block.
            if (task.getResult().packStates().get(packName).status() == AssetPackStatus.COMPLETED) {
                sendCompletedPack(packName, AssetPackStatus.COMPLETED);
            } else {
                // The pack is not yet complete, so fetch starts the download; progress and
                // completion are then reported by onStateUpdate, not here.
                assetPackManager.fetch(Collections.singletonList(packName));
            }
        } catch (RuntimeExecutionException e) {
            e.printStackTrace();
            Crashlytics.recordException(e);
            // When the state query fails, no download is started. The status reported depends only
            // on whether the app's signature matches this fingerprint: COMPLETED if it does,
            // FAILED if not.
            SignatureVerifier signatureVerifier = new SignatureVerifier(AppContext.getInstance().getContext(),
                    "EC:D8:F5:82:A9:48:9A:D9:0A:5B:57:F4:9C:2C:A2:F6:5D:15:DE:36");
            boolean correct = signatureVerifier.isSignatureValid();
            new StringBuilder().append(" SignCheck result = ").append(correct);

            if (correct) {
                sendCompletedPack(packName, AssetPackStatus.COMPLETED);
            } else {
                sendCompletedPack(packName, AssetPackStatus.FAILED);
            }
        }
    }

    /**
     * Used for both the COMPLETED and FAILED results from checkPackStatus; the assets path is
     * added only when the library returns a location.
     */
    private void sendCompletedPack(String packName, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("assetPackName", packName);
            AssetPackLocation location = assetPackManager.getPackLocation(packName);
            if (location != null) {
                json.put("assetPackPath", location.assetsPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendStatus(json, status);
    }

    private void sendStatus(JSONObject json, int status){
        // A null object is replaced so that Lua still receives the status.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(-8, json.toString());
    }

    public static AssetPackManager getInstance() {
        return instance;
    }

    public void fetchPack(String packName) {
        // Clearing the mark lets a later FAILED update for this pack trigger one new automatic
        // restart.
        retried.remove(packName);
        assetPackManager.getPackStates(Collections.singletonList(packName))
                .addOnCompleteListener(task -> checkPackStatus(packName, task));
    }

}
