package app.oblanex.core;

import com.google.android.play.core.assetpacks.AssetPackState;

import listener.StateListener;

/**
 * Fixes StateListener's type to AssetPackState for registerListener.
 */
public interface AssetPackStateListener extends StateListener<AssetPackState> {}
