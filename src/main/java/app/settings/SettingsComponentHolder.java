/*
 * Creates the single SettingsComponent eagerly, when this class is first initialized.
 */
package app.settings;

final class SettingsComponentHolder {
  private static final SettingsComponent instance = new SettingsComponent();

  static SettingsComponent getInstance() {
    return instance;
  }
}
