/*
 * Checked exception for vault failures; the second constructor keeps the underlying cause for its
 * stack trace.
 */
package com.welvitro.readyapi.vault;

public class VaultException extends Exception {

    public VaultException(final String message) {
        super(message);
    }

    public VaultException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
