package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play asset delivery's extraction service, the type that ExtractionServiceHolder
 * takes; the stand-in store copies packs itself and needs no service.
 */
public class AssetPackExtractionService {
}
