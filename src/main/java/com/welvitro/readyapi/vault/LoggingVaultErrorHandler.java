/*
 * Handles vault problems by logging a warning through SLF4J and returning normally, so no
 * exception reaches the caller. The fetch-failure warning keeps only the exception's message, not
 * its stack trace or cause.
 */
package com.welvitro.readyapi.vault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingVaultErrorHandler implements VaultErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(LoggingVaultErrorHandler.class);

    @Override
    public void onNotConfigured(final String projectName, final String secretPath) {
        logger.warn("Vault is not configured in project '{}' — cannot resolve secret '{}'", projectName, secretPath);
    }

    @Override
    public void onSecretFetchFailure(final String projectName, final String secretPath, final VaultException e) {
        logger.warn("Could not fetch secret '{}' in project '{}': {}", secretPath, projectName, e.getMessage());
    }
}
