/*
 * Supplies a VaultErrorHandler instance on each request.
 */
package com.welvitro.readyapi.vault;

public interface VaultErrorHandlerProvider {

    VaultErrorHandler createVaultErrorHandler();
}
