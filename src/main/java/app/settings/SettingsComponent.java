/*
 * Shared provider, reached through its holder, whose get() builds a new SettingsStore on every
 * call.
 */
package app.settings;

import app.provider.Provider;

public final class SettingsComponent implements Provider {
  public static SettingsComponent getInstance() {
    return SettingsComponentHolder.getInstance();
  }

  @Override
  public final Object get() {
    return new SettingsStore();
  }
}
