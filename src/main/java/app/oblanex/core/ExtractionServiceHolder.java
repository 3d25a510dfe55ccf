package app.oblanex.core;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;
import com.google.android.play.core.assetpacks.AssetPackManager;

/**
 * Lets an extraction service be handed in and exposes the asset pack manager.
 */
public interface ExtractionServiceHolder {
    void setExtractionService(AssetPackExtractionService extractionService);

    AssetPackManager getClient();
}
