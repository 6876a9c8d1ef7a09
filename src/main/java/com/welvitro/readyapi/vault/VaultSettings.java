/*
 * Immutable vault settings of a project; they count as configured only when providerType is
 * non-null and not blank, whatever the other fields hold.
 */
package com.welvitro.readyapi.vault;

public record VaultSettings(String providerType, String authMethod, String address, String namespace, boolean headless) {

    public static VaultSettings unconfigured(final boolean headless) {
        return new VaultSettings(null, null, null, null, headless);
    }

    public boolean isConfigured() {
        return providerType != null && !providerType.isBlank();
    }
}
