// Stand-in for the host program's project configuration.
package com.eviware.soapui.config;

public class ProjectConfig {

    private VaultProjectSettingsConfig vaultProjectSettings;
    private VaultProjectSettingsConfig vaultHeadlessSettings;

    public boolean isSetVaultProjectSettings() { return vaultProjectSettings != null; }
    public VaultProjectSettingsConfig getVaultProjectSettings() { return vaultProjectSettings; }
    public VaultProjectSettingsConfig addNewVaultProjectSettings() { return vaultProjectSettings = new VaultProjectSettingsConfig(); }

    public boolean isSetVaultHeadlessSettings() { return vaultHeadlessSettings != null; }
    public VaultProjectSettingsConfig getVaultHeadlessSettings() { return vaultHeadlessSettings; }
    public VaultProjectSettingsConfig addNewVaultHeadlessSettings() { return vaultHeadlessSettings = new VaultProjectSettingsConfig(); }
}
