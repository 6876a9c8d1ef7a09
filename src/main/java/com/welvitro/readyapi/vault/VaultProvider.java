/*
 * Source of secrets: maps a path to its value or throws VaultException.
 */
package com.welvitro.readyapi.vault;

public interface VaultProvider {

    String getSecret(String path) throws VaultException;
}
