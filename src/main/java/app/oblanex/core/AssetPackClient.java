package app.oblanex.core;

import android.app.Activity;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.List;

import tasks.ResultTask;

public interface AssetPackClient {
    /**
     * Callers here treat a null location as not yet available.
     */
    AssetPackLocation getPackLocation(String assetPackName);

    ResultTask<AssetPackStates> getPackStates(List<String> packNames);

    ResultTask<AssetPackStates> startDownload(List<String> assetPackNames);

    ResultTask<Integer> requestConfirmation(Activity activity);

    /**
     * The listener receives every pack's updates, not only the packs requested.
     */
    void registerListener(AssetPackStateListener listener);
}
