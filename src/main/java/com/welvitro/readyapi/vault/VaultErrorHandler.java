/*
 * Callbacks for an unconfigured vault and for a failed secret fetch.
 */
package com.welvitro.readyapi.vault;

public interface VaultErrorHandler {

    void onNotConfigured(String projectName, String secretPath);

    void onSecretFetchFailure(String projectName, String secretPath, VaultException e);
}
