/*
 * Serializable record of one revoked CA key, identified by RID, index and serial number. The
 * provider hex-decodes keyData into a revocation container tag. testing stays null after the
 * no-argument constructor.
 */
package com.calvotro.core.api.terminal.emv;

import java.io.Serializable;

public class CapkRevokedKey implements Serializable {
    public CapkRevokedKey() {}

    public CapkRevokedKey(boolean testing, String rid, String index, String serialNumber, String keyData, String signatureData) {
        this.testing = testing;
        this.rid = rid;
        this.idx = index;
        this.serialNumber = serialNumber;
        this.keyData = keyData;
        this.signatureData = signatureData;
    }

    public Boolean testing;
    public String rid;
    public String idx;
    public String serialNumber;
    public String keyData;
    public String signatureData;
}
