/*
 * Keeps a map of setting values, filled with defaults on first read, and answers whether
 * asset-only updates are on. Every access holds the instance lock, since the backing HashMap is
 * not thread-safe.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsStore {
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  private final Map<String, Object> values = new HashMap<>();

  public final synchronized boolean isAssetOnlyUpdates(String name) {
    if (!this.initialized.get()) {
      this.initialize();
    }

    Object value = this.values.get("assetOnlyUpdates");
    // A missing or non-Boolean value reads as false.
    if (value instanceof Boolean) {
      return (Boolean)value;
    }
    else {
      return false;
    }
  }

  private final synchronized void initialize() {
    this.values.put("assetOnlyUpdates", false);
  }
}
