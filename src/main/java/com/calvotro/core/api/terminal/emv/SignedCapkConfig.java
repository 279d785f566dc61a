/*
 * Serializable pair of a config string and its signature. Both fields take part, null-safely, in
 * equals and hashCode, so two instances with matching config but different signatures are not
 * equal.
 */
package com.calvotro.core.api.terminal.emv;

import java.io.Serializable;

// Container for config payload for a specific payment hardware device
// Can be optionally signed by Clover
public class SignedCapkConfig implements Serializable {
    public SignedCapkConfig() {}

    public SignedCapkConfig(String config, String signature) {
        this.config = config;
        this.signature = signature;
    }

    public String config;
    public String signature;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignedCapkConfig that = (SignedCapkConfig) o;

        if (config != null ? !config.equals(that.config) : that.config != null) return false;
        return signature != null ? signature.equals(that.signature) : that.signature == null;

    }

    @Override
    public int hashCode() {
        int result = config != null ? config.hashCode() : 0;
        // The hash is 31 times the config hash plus the signature hash. With both fields null it
        // is 31*0+0=0, matching the equality of two empty instances.
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
