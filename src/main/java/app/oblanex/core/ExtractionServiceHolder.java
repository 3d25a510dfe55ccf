package app.oblanex.core;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

/**
 * Lets an extraction service be handed in and exposes the pack client.
 */
public interface ExtractionServiceHolder {
    void setExtractionService(AssetPackExtractionService extractionService);

    AssetPackClient getClient();
}
