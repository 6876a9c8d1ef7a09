/*
 * Resolves property names that start with "vault:" into secrets for the project that owns the
 * expansion context. A lookup first checks a cache keyed by project id and secret path. It then
 * checks a shared session store keyed by project id and provider type, and fetches through the
 * session's provider only when a live session exists. A fetch failure or a missing session records
 * a timestamp that makes lookups for that session key return null for 30 seconds. Cached values
 * are stored XORed with a random per-instance key, and release drops one project's cache, session
 * and failure entries.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.resolvers.PropertyResolver;
import com.eviware.soapui.model.support.ModelSupport;
import com.welvitro.ready.core.Registries;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VaultPropertyResolver implements PropertyResolver {

    /**
     * An expiry of zero or less means the entry never expires; otherwise it expires once the
     * current time reaches expiryMs.
     */
    private record CacheEntry(byte[] obfuscatedBytes, long expiryMs) {
        boolean isExpired() {
            return expiryMs > 0 && System.currentTimeMillis() >= expiryMs;
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(VaultPropertyResolver.class);
    static final String vaultPrefix = "vault:";

    // Random per-instance key used to XOR-obfuscate cached secrets in memory
    private final byte[] key;
    private final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    private final VaultSessionStore sessionStore = VaultSessionStore.getInstance();
    private static final int backoffSeconds = 30;
    // Time of the last failure per session key, used to suppress retries for a while
    private final Map<String, Long> failureTimes = new ConcurrentHashMap<>();

    public VaultPropertyResolver() {
        key = new byte[32];
        new SecureRandom().nextBytes(key);
    }

    @Override
    public String resolveProperty(final PropertyExpansionContext context, final String name, final boolean globalScope) {
        final String secretPath = stripPrefix(name);
        if (secretPath == null) return null;

        final WsdlProject project = resolveProject(context);
        if (project == null) return null;

        if (!(project instanceof WsdlProjectPro proProject)) return null;
        final VaultSettings settings = proProject.getVault();
        if (!settings.isConfigured()) {
            getErrorHandler().onNotConfigured(project.getName(), secretPath);
            return null;
        }

        final String cacheKey = project.getId() + ":" + secretPath;
        String value = getCachedSecret(cacheKey, secretPath, project, settings);
        if (value != null) return value;

        final String providerType = settings.providerType();
        final String sessionKey = project.getId() + ":" + providerType;
        // The cache is checked before backoff, so cached secrets still resolve while a provider is
        // backing off.
        if (isInBackoff(sessionKey)) return null;

        final VaultSessionStore.Entry session = sessionStore.get(sessionKey);
        if (session != null && !session.isExpired()) {
            return fetchSecret(session, cacheKey, secretPath, providerType, sessionKey, project);
        }

        logger.warn("No active vault session for provider '{}' in project '{}' — vault was not initialized at project load",
                providerType, project.getName());
        // No session is created here; recording the failure makes later lookups stop at the
        // backoff check for 30 seconds instead of logging this warning again.
        failureTimes.put(sessionKey, System.currentTimeMillis());
        return null;
    }

    private String stripPrefix(final String name) {
        if (name == null || !name.startsWith(vaultPrefix)) return null;
        final String path = name.substring(vaultPrefix.length());
        // "vault:" alone, or followed only by whitespace, yields null.
        return path.isBlank() ? null : path;
    }

    private String getCachedSecret(final String cacheKey, final String secretPath, final WsdlProject project, final VaultSettings settings) {
        final CacheEntry cached = cache.get(cacheKey);
        if (cached != null && !cached.isExpired()) {
            logger.debug("Cache hit for secret '{}' in project '{}' (provider: {})", secretPath, project.getName(), settings.providerType());
            return decrypt(cached.obfuscatedBytes());
        }
        return null;
    }

    private boolean isInBackoff(final String sessionKey) {
        final Long failedAt = failureTimes.get(sessionKey);
        // The multiplication uses a long. For example, a failure at 1000 ms blocks lookups while
        // the clock is below 31000; at 31000 the lookup proceeds.
        return failedAt != null && (System.currentTimeMillis() - failedAt) < backoffSeconds * 1000L;
    }

    private String fetchSecret(final VaultSessionStore.Entry session, final String cacheKey, final String secretPath,
                               final String providerType, final String sessionKey, final WsdlProject project) {
        try {
            logger.debug("Fetching secret '{}' via provider '{}' in project '{}'", secretPath, providerType, project.getName());
            final String value = session.provider().getSecret(secretPath);
            // The cache entry inherits the session's expiry, so a cached secret lapses together
            // with its session.
            cache.put(cacheKey, new CacheEntry(encrypt(value), session.expiresAt()));
            return value;
        } catch (final VaultException e) {
            // The timestamp is recorded before the handler is called, so lookups made during the
            // handler already see the backoff.
            failureTimes.put(sessionKey, System.currentTimeMillis());
            logger.error("Secret fetch failed — path: '{}', provider: '{}', project: '{}'", secretPath, providerType, project.getName(), e);
            getErrorHandler().onSecretFetchFailure(project.getName(), secretPath, e);
            return null;
        }
    }

    /**
     * Every cache, failure and session key used here starts with the project id and a colon, so
     * prefix removal clears all of the project's state.
     */
    public void release(final String projectId) {
        final String keyPrefix = projectId + ":";
        cache.keySet().removeIf(k -> k.startsWith(keyPrefix));
        sessionStore.removeByPrefix(keyPrefix);
        failureTimes.keySet().removeIf(k -> k.startsWith(keyPrefix));
    }

    private VaultErrorHandler getErrorHandler() {
        // Looked up on every call: the first registered provider wins; if none is registered, a
        // logging handler is used.
        final List<VaultErrorHandlerProvider> providers = Registries.getFactoryRegistry().getFactories(VaultErrorHandlerProvider.class);
        if (!providers.isEmpty()) {
            return providers.getFirst().createVaultErrorHandler();
        } else {
            return new LoggingVaultErrorHandler();
        }
    }

    private WsdlProject resolveProject(final PropertyExpansionContext context) {
        // Null when the context has no model item or when its owning project is not a WsdlProject.
        return context.getModelItem() == null ? null
                : ModelSupport.getModelItemProject(context.getModelItem()) instanceof WsdlProject p ? p : null;
    }

    private byte[] encrypt(final String plain) {
        final byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        final byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The 32-byte key repeats, so index 32 uses key[0] again. Decrypt applies the same
            // XOR, and XORing twice restores the original bytes.
            result[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        // Clears the temporary UTF-8 copy of the plaintext once the XORed copy exists.
        Arrays.fill(bytes, (byte) 0);
        return result;
    }

    private String decrypt(final byte[] encrypted) {
        final byte[] decrypted = new byte[encrypted.length];
        for (int i = 0; i < encrypted.length; i++) {
            decrypted[i] = (byte) (encrypted[i] ^ key[i % key.length]);
        }
        final String result = new String(decrypted, StandardCharsets.UTF_8);
        // Clears the decoded byte buffer; the returned String still holds the value.
        Arrays.fill(decrypted, (byte) 0);
        return result;
    }

}
