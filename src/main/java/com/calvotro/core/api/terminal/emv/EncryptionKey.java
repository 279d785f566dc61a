/*
 * Serializable record of a key tied to an owner and a purpose, with its content, an integer
 * version and an optional fingerprint. The purpose constants pair a public and a private variant
 * for each of two key families. Fields are public, and version defaults to 0 after the no-argument
 * constructor.
 */
package com.calvotro.core.api.terminal.emv;

import java.io.Serializable;

public class EncryptionKey implements Serializable {
    public static final String KEY_PURPOSE_APPLE_VAS_PUB = "APPLE_VAS_PUB";
    public static final String KEY_PURPOSE_APPLE_VAS_PRIV = "APPLE_VAS_PRIV";
    public static final String KEY_PURPOSE_SMART_TAP_PUB = "SMART_TAP_PUB";
    public static final String KEY_PURPOSE_SMART_TAP_PRIV = "SMART_TAP_PRIV";

    public EncryptionKey() {}

    public EncryptionKey(String ownerId, String purpose, String keyContent, int version) {
        this.ownerId = ownerId;
        this.purpose = purpose;
        this.keyContent = keyContent;
        this.version = version;
    }

    public EncryptionKey(String ownerId, String purpose, String keyContent, int version, String fingerprint) {
        // Chains to the four-argument constructor and then sets fingerprint. With the shorter
        // constructor, fingerprint stays null.
        this(ownerId, purpose, keyContent, version);
        this.fingerprint = fingerprint;
    }

    public String ownerId;
    public String purpose;
    public String keyContent;
    public int version;
    public String fingerprint;

}
