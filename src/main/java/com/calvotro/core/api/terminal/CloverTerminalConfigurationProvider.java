/*
 * Supplies terminal configuration from a TerminalParams object and two key lists given at
 * construction. The contact and contactless outputs both come from terminalParams.toEmvParams with
 * different flags. The CA key and revoked key outputs are built as tag collections holding a count
 * followed by one container per key. Protocol config and the tag database are returned empty, and
 * the update and delete calls do nothing.
 */
package com.calvotro.core.api.terminal;

import com.calvotro.core.api.terminal.emv.CapkKey;
import com.calvotro.core.api.terminal.emv.CapkRevokedKey;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.GenericTag;
import com.calvotro.core.external.tlv.emv.GenericTagCollection;
import com.calvotro.core.external.tlv.emv.Type;

import java.util.List;

public class CloverTerminalConfigurationProvider implements TerminalConfigurationProvider{

    private final TerminalParams terminalParams;

    private final List<CapkKey> capks;
    private final List<CapkRevokedKey> revokedKeys;

    /**
     * For Terminal Configuration operations (CAPKs, revoked keys, and parameters)
     * this sdk will supply these configs
     *
     */
    public CloverTerminalConfigurationProvider(TerminalParams terminalParams, List<CapkKey> capks, List<CapkRevokedKey> revokedKeys) {
        this.terminalParams = terminalParams;
        this.capks = capks;
        this.revokedKeys = revokedKeys;
    }

    @Override
    public byte[] getTerminalAndContactConfig() {
        // Contact and contactless config differ only in these four flags: this call passes true,
        // true, true, false and the contactless call passes the reverse.
        return terminalParams.toEmvParams(true, true, true, false);
    }

    @Override
    public byte[] getProtocolConfig() {
        // Returns an empty array rather than null, so callers always get a non-null result.
        return new byte[0];
    }

    @Override
    public byte[] getContactlessConfig() {
        return terminalParams.toEmvParams(false, false, false, true);
    }

    @Override
    public byte[] getCapkConfig() {
        GenericTagCollection tc = new GenericTagCollection();

        // Number of CA keys
        tc.addTag(new GenericTag(Type.CA_KEY_COUNT.getValue(), ByteUtils.shortToByteArray2((short)capks.size(), ByteUtils.Endian.BIG)));

        // CA keys
        for(CapkKey ck : capks) {
            // CA key
            byte[] capkb = Type.hexStringToByteArray(ck.keyData);
            // Containers follow the count tag in list order. For three keys, the collection holds
            // the count as two big-endian bytes 00 03, then three container tags.
            tc.addTag(new GenericTag(Type.CA_KEY_CONTAINER.getValue(), capkb));
        }

        return tc.toModifiedTLV();
    }

    @Override
    public byte[] getRevokedCapkConfig() {
        GenericTagCollection tc = new GenericTagCollection();

        // Number of CA keys
        tc.addTag(new GenericTag(Type.CA_KEY_COUNT.getValue(), ByteUtils.shortToByteArray2((short)revokedKeys.size(), ByteUtils.Endian.BIG)));

        // Revoked keys
        for(CapkRevokedKey crk : revokedKeys) {
            // Revoked key
            byte[] capkb = Type.hexStringToByteArray(crk.keyData);
            // Follows the same layout as the CA keys, using the revocation container tag for each
            // key's hex-decoded keyData.
            tc.addTag(new GenericTag(Type.CA_KEY_REVOCATION_CONTAINER.getValue(), capkb));
        }

        return tc.toModifiedTLV();
    }

    @Override
    public byte[] getTagDatabase() {
        return new byte[0];
    }

    /**
     * Ignores the bytes; the params and key lists are final fields set only in the constructor.
     */
    @Override
    public void updateConfig(byte[] bytes) {

    }

    @Override
    public void deleteConfig(byte[] bytes) {

    }
}
