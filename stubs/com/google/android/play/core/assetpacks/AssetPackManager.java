package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import java.util.List;

/**
 * Stand-in for Play asset delivery's manager of asset pack downloads, the type that
 * AssetPackManagerFactory.getInstance gives.
 */
public interface AssetPackManager {
    /**
     * Callers here treat a null location as not yet available.
     */
    AssetPackLocation getPackLocation(String packName);

    Task<AssetPackStates> getPackStates(List<String> packNames);

    Task<AssetPackStates> fetch(List<String> packNames);

    Task<Integer> showCellularDataConfirmation(Activity activity);

    /**
     * The listener receives every pack's updates, not only the packs requested.
     */
    void registerListener(AssetPackStateUpdateListener listener);
}
