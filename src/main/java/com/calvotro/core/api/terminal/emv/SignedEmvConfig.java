/*
 * Serializable config string with its signature, a contactless flag and a config type. Equality
 * and hash cover the flag, config and signature but not configType. So a PROTOCOL and a CONTACT
 * instance with equal remaining fields are equal.
 */
package com.calvotro.core.api.terminal.emv;

import java.io.Serializable;

// Container for config payload for specific payment hardware device (Terminal configuration only)
// Can be optionally signed by Clover
public class SignedEmvConfig implements Serializable {
    public enum ConfigType {
        CONTACT,
        CONTACTLESS,
        PROTOCOL
    }

    public SignedEmvConfig() {}

    public SignedEmvConfig(ConfigType configType, String config, String signature) {
        // This constructor sets isContactless to false for any configType, so passing CONTACTLESS
        // gives configType CONTACTLESS with isContactless false.
        this.isContactless = false;
        this.configType = configType;
        this.config = config;
        this.signature = signature;
    }

    public SignedEmvConfig(boolean isContactless, String config, String signature) {
        this.isContactless = isContactless;
        this.config = config;
        this.signature = signature;
        // Derives the type from the flag: true gives CONTACTLESS, false gives CONTACT.
        this.configType = isContactless ? ConfigType.CONTACTLESS : ConfigType.CONTACT;
    }

    public ConfigType configType;
    public Boolean isContactless;
    public String config;
    public String signature;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SignedEmvConfig that = (SignedEmvConfig) o;

        if (config != null ? !config.equals(that.config) : that.config != null) return false;
        if (isContactless != null ? !isContactless.equals(that.isContactless) : that.isContactless != null)
            return false;
        return signature != null ? signature.equals(that.signature) : that.signature == null;

    }

    @Override
    public int hashCode() {
        // Folds the three compared fields in the same order as equals; any null field contributes
        // 0.
        int result = isContactless != null ? isContactless.hashCode() : 0;
        result = 31 * result + (config != null ? config.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
