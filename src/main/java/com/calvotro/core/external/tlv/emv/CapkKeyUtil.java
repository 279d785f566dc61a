/*
 * Turns lists of CA public keys and revoked keys into flat byte arrays. getCapkConfig or
 * getRevokedCapkConfig first packs each list into a modified-TLV collection holding a count tag
 * plus one container tag per key. The byte-array methods parse that back and read the fields of
 * every container. They copy the fields into an array sized beforehand by getArraySize.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.core.api.terminal.emv.CapkKey;
import com.calvotro.core.api.terminal.emv.CapkRevokedKey;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.util.List;

public class CapkKeyUtil {

    public static byte[] getKeysByteArray(List<CapkKey> capkConfList) {
        // Round-trips through modified TLV so each key's container can be read field by field.
        // getArraySize walks the tags the same way, so the array length matches the bytes copied.
        byte[] capks = getCapkConfig(capkConfList);
        GenericTagCollection colCapk = GenericTagCollection.fromModifiedTlv(capks, 2);

        int currentIndex=0;
        byte[] keysByteArray = new byte[getArraySize(colCapk, false)];

        List<GenericTag> capkTags = colCapk.getTags();
        for (GenericTag capkTag : capkTags) {

            byte[] capkByteArray = capkTag.getData();
            GenericTagCollection colContainer = GenericTagCollection.fromModifiedTlv(capkByteArray, 2);

            // Tags whose data parses to no nested tags add nothing here or in getArraySize.
            if (colContainer.getTags().size() > 0) {
                GenericTag rid = colContainer.getFirstTag(Type.CA_KEY_RID.getValue());
                GenericTag keyIndex = colContainer.getFirstTag(Type.CA_KEY_INDEX.getValue());
                GenericTag modulus = colContainer.getFirstTag(Type.CA_KEY_MODULUS.getValue());
                GenericTag exponent = colContainer.getFirstTag(Type.CA_KEY_EXPONENT.getValue());

                // Each container must carry RID, index, modulus and exponent tags, and the RID
                // must hold at least 5 bytes.
                int exponentLength = exponent.getData().length;
                int modulusLength = modulus.getData().length;

                // Record layout: 5-byte RID, 1-byte index, 1-byte exponent length, 1-byte modulus
                // length, then the exponent and the modulus. For example, a 3-byte exponent and a
                // 128-byte modulus give 8 + 3 + 128 = 139 bytes.
                System.arraycopy(rid.getData(), 0, keysByteArray, currentIndex, 5);
                currentIndex += 5;
                System.arraycopy(keyIndex.getData(), 0, keysByteArray, currentIndex, 1);
                currentIndex += 1;
                // Only the first byte of the little-endian length, its low byte, is copied, so
                // lengths must stay below 256.
                System.arraycopy(ByteUtils.intToByteArray(exponentLength, ByteUtils.Endian.LITTLE), 0, keysByteArray, currentIndex, 1);
                currentIndex += 1;
                System.arraycopy(ByteUtils.intToByteArray(modulusLength, ByteUtils.Endian.LITTLE), 0, keysByteArray, currentIndex, 1);
                currentIndex += 1;
                System.arraycopy(exponent.getData(), 0, keysByteArray, currentIndex, exponentLength);
                currentIndex += (exponentLength);
                System.arraycopy(modulus.getData(), 0, keysByteArray, currentIndex, modulusLength);
                currentIndex += (modulusLength);
            }
        }
        return keysByteArray;
    }

    public static byte[] getRevokedKeysByteArray(List<CapkRevokedKey> capkConfList) {
        byte[] capks = getRevokedCapkConfig(capkConfList);
        GenericTagCollection colCapk = GenericTagCollection.fromModifiedTlv(capks, 2);

        int currentIndex=0;
        byte[] revokedKeysByteArray = new byte[getArraySize(colCapk, true)];

        List<GenericTag> capkTags = colCapk.getTags();
        for (GenericTag capkTag : capkTags) {

            byte[] capkByteArray = capkTag.getData();

            GenericTagCollection colContainer = GenericTagCollection.fromModifiedTlv(capkByteArray, 2);

            if (colContainer.getTags().size() > 0) {
                GenericTag rid = colContainer.getFirstTag(Type.CA_KEY_RID.getValue());
                GenericTag keyIndex = colContainer.getFirstTag(Type.CA_KEY_INDEX.getValue());
                GenericTag serial = colContainer.getFirstTag(Type.CA_KEY_SERIAL.getValue());

                // Revoked records are 9 bytes: a 5-byte RID, a 1-byte index and a 3-byte serial.
                // This matches the 9 that getArraySize counts.
                System.arraycopy(rid.getData(), 0, revokedKeysByteArray, currentIndex, 5);
                currentIndex += 5;
                System.arraycopy(keyIndex.getData(), 0, revokedKeysByteArray, currentIndex, 1);
                currentIndex += 1;
                System.arraycopy(serial.getData(), 0, revokedKeysByteArray, currentIndex, 3);
                currentIndex += 3;
            }
        }
        return revokedKeysByteArray;
    }


    public static byte[] getCapkConfig(List<CapkKey> capkConfList) {

        GenericTagCollection col = new GenericTagCollection();

        // The count tag holds the list size as two big-endian bytes and comes before the
        // containers.
        col.addTag(new GenericTag(Type.CA_KEY_COUNT.getValue(), ByteUtils.shortToByteArray2((short) capkConfList.size() ,
                ByteUtils.Endian.BIG)));

        for (CapkKey capk : capkConfList) {
            String hexString = capk.keyData;
            // Each key's keyData hex string is decoded and stored whole as one container tag's
            // value.
            col.addTag(new GenericTag(Type.CA_KEY_CONTAINER.getValue(), Type.hexStringToByteArray(hexString)));
        }

        return col.toModifiedTLV();
    }

    public static byte[] getRevokedCapkConfig(List<CapkRevokedKey> capkConfList) {

        GenericTagCollection col = new GenericTagCollection();

        col.addTag(new GenericTag(Type.CA_KEY_COUNT.getValue(), ByteUtils.shortToByteArray2((short) capkConfList.size() , ByteUtils.Endian.BIG)));

        for (CapkRevokedKey capk : capkConfList) {
            String hexString = capk.keyData;
            // Same as getCapkConfig, but uses the revocation container tag for each key.
            col.addTag(new GenericTag(Type.CA_KEY_REVOCATION_CONTAINER.getValue(), Type.hexStringToByteArray(hexString)));
        }

        return col.toModifiedTLV();
    }

    /**
     * Gets the array size
     *
     * @param colCapk collection of key containers
     * @param isRevokedKey whether the containers hold revoked keys
     * @return arraySize
     */
    private static int getArraySize(GenericTagCollection colCapk, boolean isRevokedKey) {
        // Must agree with the copy loops: 8 header bytes plus the modulus and exponent lengths per
        // key, or 9 bytes per revoked key. A size that is too small makes arraycopy throw.
        int arraySize = 0;
        List<GenericTag> capkTags = colCapk.getTags();
        for (GenericTag capkTag : capkTags) {

            byte[] capkByteArray = capkTag.getData();
            GenericTagCollection colContainer = GenericTagCollection.fromModifiedTlv(capkByteArray, 2);

            if (colContainer.getTags().size() > 0) {
                if (!isRevokedKey) {
                    arraySize += 8;
                    arraySize += colContainer.getFirstTag(Type.CA_KEY_MODULUS.getValue()).getData().length;
                    arraySize += colContainer.getFirstTag(Type.CA_KEY_EXPONENT.getValue()).getData().length;
                } else {
                    arraySize += 9;
                }
            }
        }
        return arraySize;
    }

}
