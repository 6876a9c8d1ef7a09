/*
 * Reads secrets from a HashiCorp Vault server over its HTTP API with token authentication. login
 * has to run first: it keeps the token from VAULT_TOKEN and checks it with a lookup-self call.
 * Each read sends that token, plus the namespace header when one is set, to the address followed
 * by /v1/ and the path, and returns one field of the answer's data object.
 */
package com.welvitro.readyapi.vault;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HashiCorpVaultProvider implements VaultProvider {

    private final HttpClient client = HttpClient.newHttpClient();
    private final VaultSettings settings;
    private String token;

    public HashiCorpVaultProvider(final VaultSettings settings) {
        this.settings = settings;
    }

    /**
     * Logs in with the token in VAULT_TOKEN and returns the session's expiry; a ttl of 0 never expires.
     */
    public long login() throws VaultException {
        if (!"token".equals(settings.authMethod())) {
            throw new VaultException("Unsupported vault auth method: " + settings.authMethod());
        }
        token = System.getenv("VAULT_TOKEN");
        if (token == null) {
            throw new VaultException("VAULT_TOKEN is not set");
        }
        final long ttlSeconds = Long.parseLong(read("auth/token/lookup-self", "ttl"));
        // Example: a ttl of 3600 read at 1,000,000 ms gives 4,600,000 ms; a ttl of 0 gives 0,
        // which VaultSessionStore.Entry treats as never expiring.
        return ttlSeconds == 0 ? 0 : System.currentTimeMillis() + ttlSeconds * 1000L;
    }

    @Override
    public String getSecret(final String path) throws VaultException {
        return read(path, "value");
    }

    /**
     * Only status 200 counts as success; any other status, a transport failure or an answer
     * without data.field ends in a VaultException naming the path.
     */
    private String read(final String path, final String field) throws VaultException {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(settings.address() + "/v1/" + path))
            .header("X-Vault-Token", token);
        if (settings.namespace() != null) {
            request.header("X-Vault-Namespace", settings.namespace());
        }
        try {
            final HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                throw new VaultException("Vault answered " + response.statusCode() + " for '" + path + "'");
            }
            // toString turns any JSON type into text, so the numeric ttl comes back as "3600" for
            // login to parse.
            return new JSONObject(response.body()).getJSONObject("data").get(field).toString();
        } catch (final IOException | InterruptedException | JSONException e) {
            throw new VaultException("Could not read '" + path + "' from the vault: " + e.getMessage(), e);
        }
    }
}
