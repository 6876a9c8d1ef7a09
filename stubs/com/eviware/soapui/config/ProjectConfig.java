// Stand-in for the host program's project configuration: holds the two vault settings sections.
package com.eviware.soapui.config;

public class ProjectConfig {

    private VaultProjectSettingsConfig vaultProjectSettings;
    private VaultProjectSettingsConfig vaultHeadlessSettings;

    public boolean isSetVaultProjectSettings() {
        return vaultProjectSettings != null;
    }

    public VaultProjectSettingsConfig getVaultProjectSettings() {
        return vaultProjectSettings;
    }

    public VaultProjectSettingsConfig addNewVaultProjectSettings() {
        vaultProjectSettings = new VaultProjectSettingsConfig();
        return vaultProjectSettings;
    }

    public boolean isSetVaultHeadlessSettings() {
        return vaultHeadlessSettings != null;
    }

    public VaultProjectSettingsConfig getVaultHeadlessSettings() {
        return vaultHeadlessSettings;
    }

    public VaultProjectSettingsConfig addNewVaultHeadlessSettings() {
        vaultHeadlessSettings = new VaultProjectSettingsConfig();
        return vaultHeadlessSettings;
    }
}
