/*
 * Runs the session store and the resolver against a local VaultServer that is started before each
 * test and stopped after it. Projects are set up in the headless section with a hashicorp provider
 * at that server, and resolve asks for "vault:" plus the path. VAULT_TOKEN must be set in the
 * environment, since both login and the server read it.
 */
package com.welvitro.readyapi.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import vault.VaultServer;

class VaultPropertyResolverTest {

    /**
     * The store is one shared singleton, so sessions survive from test to test; each test uses its
     * own project ids, so keys do not collide.
     */
    private final VaultSessionStore store = VaultSessionStore.getInstance();
    private final VaultPropertyResolver resolver = new VaultPropertyResolver();
    private final Properties secrets = new Properties();
    private HttpServer server;

    @BeforeEach
    void startServer() throws IOException {
        secrets.setProperty("db/password", "s3cret");
        secrets.setProperty("db/user", "admin");
        secrets.setProperty("team/db/password", "team-secret");
        // Port 0 lets the system choose a free port; a ttl of 3600 makes login return an expiry
        // one hour ahead.
        server = VaultServer.start(0, secrets, 3600);
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    private WsdlProjectPro project(final String id, final String authMethod, final String namespace) {
        final WsdlProjectPro project = new WsdlProjectPro(id, id, true);
        final VaultProjectConfig config = new VaultProjectConfig(project, true);
        config.setProviderType("hashicorp");
        config.setAuthMethod(authMethod);
        config.setAddress("http://127.0.0.1:" + server.getAddress().getPort());
        config.setNamespace(namespace);
        return project;
    }

    private String resolve(final WsdlProjectPro project, final String path) {
        return resolver.resolveProperty(() -> project, "vault:" + path, false);
    }

    @Test
    void opensSessionsResolvesSecretsAndServesThemFromTheCache() throws VaultException {
        final WsdlProjectPro plain = project("plain", "token", null);
        final WsdlProjectPro team = project("team", "token", "team");
        store.open(plain);
        store.open(team);

        assertEquals("s3cret", resolve(plain, "db/password"));
        // This project sends namespace team, so the server looks up "team/db/password".
        assertEquals("team-secret", resolve(team, "db/password"));
        assertNull(resolve(plain, " "));
        server.stop(0);
        // The server is down now, so this answer is expected to come from the resolver's cache.
        assertEquals("s3cret", resolve(plain, "db/password"));
    }

    @Test
    void failureBacksOffTheProviderUntilRelease() throws VaultException {
        final WsdlProjectPro project = project("backoff", "token", null);
        store.open(project);
        assertEquals("s3cret", resolve(project, "db/password"));

        // The server answers 404 here; afterwards even the existing db/user is expected to give
        // null while the provider is backed off, whereas the cached db/password still resolves.
        assertNull(resolve(project, "db/missing"));
        assertNull(resolve(project, "db/user"));
        assertEquals("s3cret", resolve(project, "db/password"));

        // Resolving without a session backs off again.
        resolver.release("backoff");
        assertNull(resolve(project, "db/password"));
        // A second release ends that back-off; reopening logs in again, and the changed secret
        // shows that the cache was cleared.
        resolver.release("backoff");
        secrets.setProperty("db/password", "rotated");
        store.open(project);
        assertEquals("rotated", resolve(project, "db/password"));
    }

    @Test
    void unconfiguredOrUnsupportedSettingsOpenNoSession() throws VaultException {
        final WsdlProjectPro unconfigured = new WsdlProjectPro("unconfigured", "unconfigured", true);
        // Without vault settings, open returns quietly and stores nothing.
        store.open(unconfigured);
        assertNull(resolve(unconfigured, "db/password"));

        // approle passes the provider-type check, but login accepts only token, so open throws.
        assertThrows(VaultException.class, () -> store.open(project("approle", "approle", null)));
    }
}
