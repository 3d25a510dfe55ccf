package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * Stand-in for Play asset delivery's answer to a state query: the states by pack name.
 */
public class AssetPackStates {

    private final Map<String, AssetPackState> packStates;

    public AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
