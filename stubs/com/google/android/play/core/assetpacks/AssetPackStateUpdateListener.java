package com.google.android.play.core.assetpacks;

import listener.StateListener;

/**
 * Stand-in for Play asset delivery's listener of pack state updates: fixes StateListener's type to
 * AssetPackState for registerListener.
 */
public interface AssetPackStateUpdateListener extends StateListener<AssetPackState> {}
