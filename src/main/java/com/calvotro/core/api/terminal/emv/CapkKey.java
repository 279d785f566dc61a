/*
 * Serializable record of one CA key. The provider hex-decodes keyData into a container tag.
 * testing is a boxed Boolean, so it stays null after the no-argument constructor.
 */
package com.calvotro.core.api.terminal.emv;

import java.io.Serializable;

public class CapkKey implements Serializable {
    public CapkKey() {}

    public CapkKey(boolean testing, String rid, String index, String keyData, String signatureData) {
        this.testing = testing;
        this.rid = rid;
        this.idx = index;
        this.keyData = keyData;
        this.signatureData = signatureData;
    }

    public Boolean testing;
    public String rid;
    public String idx;
    public String keyData;
    public String signatureData;
}
