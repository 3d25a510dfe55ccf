package com.google.android.play.core.assetpacks;

import com.google.android.play.core.listener.StateUpdatedListener;

/**
 * Stand-in for Play asset delivery's listener of pack state updates: fixes StateUpdatedListener's
 * type to AssetPackState for registerListener.
 */
public interface AssetPackStateUpdateListener extends StateUpdatedListener<AssetPackState> {}
