package app.oblanex.core;

import com.google.android.play.core.assetpacks.AssetPackState;

import com.google.android.play.core.listener.StateUpdatedListener;

/**
 * Fixes StateUpdatedListener's type to AssetPackState for registerListener.
 */
public interface AssetPackStateListener extends StateUpdatedListener<AssetPackState> {}
