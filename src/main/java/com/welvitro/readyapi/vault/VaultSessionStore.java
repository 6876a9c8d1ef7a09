/*
 * Process-wide singleton keeping logged-in vault providers in a ConcurrentHashMap. open fills it
 * from a project's settings with the expiry that login returns, get reads an entry back, and
 * removeByPrefix drops keys by how they start, for example every "p1:" entry of project p1.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Open vault sessions, keyed "projectId:providerType".
 */
public final class VaultSessionStore {

    /**
     * A non-positive expiry means the session never expires, as for the resolver's cache.
     */
    public record Entry(VaultProvider provider, long expiresAt) {
        /**
         * Example: with expiresAt 5000 the entry is still valid at 4999 ms and expired from 5000
         * ms on.
         */
        public boolean isExpired() {
            return expiresAt > 0 && System.currentTimeMillis() >= expiresAt;
        }
    }

    private static final VaultSessionStore instance = new VaultSessionStore();

    private final Map<String, Entry> sessions = new ConcurrentHashMap<>();

    private VaultSessionStore() {
    }

    public static VaultSessionStore getInstance() {
        return instance;
    }

    /**
     * Returns null for an unknown key and does not check expiry; isExpired is left to the caller.
     */
    public Entry get(final String key) {
        return sessions.get(key);
    }

    /**
     * Called by the host at project load.
     */
    public void open(final WsdlProjectPro project) throws VaultException {
        final VaultSettings settings = project.getVault();
        if (!settings.isConfigured()) {
            return;
        }
        if (!"hashicorp".equals(settings.providerType())) {
            throw new VaultException("Unsupported vault provider type: " + settings.providerType());
        }
        final HashiCorpVaultProvider provider = new HashiCorpVaultProvider(settings);
        // login runs before put, so a failed login stores nothing and leaves an earlier session
        // under the same key in place.
        sessions.put(project.getId() + ":" + settings.providerType(), new Entry(provider, provider.login()));
    }

    public void removeByPrefix(final String prefix) {
        sessions.keySet().removeIf(k -> k.startsWith(prefix));
    }
}
