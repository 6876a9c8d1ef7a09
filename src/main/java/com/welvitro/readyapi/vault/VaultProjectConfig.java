/*
 * Reads and writes a project's vault settings. The project config holds two separate blocks: a
 * headless one and a normal project one. The static read method picks the preferred block and
 * falls back to the other. An instance is tied to one block by its headless flag, and each setter
 * creates that block on its first write.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.config.VaultProjectSettingsConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public final class VaultProjectConfig {

    private final WsdlProject project;
    private final boolean headless;

    public VaultProjectConfig(final WsdlProject project, final boolean headless) {
        this.project = project;
        this.headless = headless;
    }

    /**
     * Returns the preferred block if it is configured, otherwise the other block if that one is
     * configured, otherwise the unconfigured preferred result. For example, preferHeadless true
     * with only project settings present returns the project settings, marked with headless false.
     */
    public static VaultSettings read(final WsdlProject project, final boolean preferHeadless) {
        final VaultSettings preferred = loadSettings(project, preferHeadless);
        if (preferred.isConfigured()) {
            return preferred;
        }
        final VaultSettings fallback = loadSettings(project, !preferHeadless);
        return fallback.isConfigured() ? fallback : preferred;
    }

    private static VaultSettings loadSettings(final WsdlProject project, final boolean headless) {
        final boolean exists = headless
            ? project.getConfig().isSetVaultHeadlessSettings()
            : project.getConfig().isSetVaultProjectSettings();
        // A missing block gives an unconfigured result rather than null, so read can call
        // isConfigured on both attempts.
        if (!exists) {
            return VaultSettings.unconfigured(headless);
        }
        final VaultProjectSettingsConfig configuredSettings = headless
            ? project.getConfig().getVaultHeadlessSettings()
            : project.getConfig().getVaultProjectSettings();
        return new VaultSettings(
            configuredSettings.getProviderType(),
            configuredSettings.getAuthMethod(),
            configuredSettings.getAddress(),
            configuredSettings.getNamespace(),
            headless
        );
    }

    public void setProviderType(final String value) {
        getOrCreate().setProviderType(value);
    }

    public void setAuthMethod(final String value) {
        getOrCreate().setAuthMethod(value);
    }

    public void setAddress(final String value) {
        getOrCreate().setAddress(value);
    }

    public void setNamespace(final String value) {
        getOrCreate().setNamespace(value);
    }

    /**
     * Adds the block only when it is absent, so repeated setter calls all write into the same
     * block.
     */
    private VaultProjectSettingsConfig getOrCreate() {
        if (headless) {
            if (!project.getConfig().isSetVaultHeadlessSettings()) {
                project.getConfig().addNewVaultHeadlessSettings();
            }
            return project.getConfig().getVaultHeadlessSettings();
        } else {
            if (!project.getConfig().isSetVaultProjectSettings()) {
                project.getConfig().addNewVaultProjectSettings();
            }
            return project.getConfig().getVaultProjectSettings();
        }
    }
}
