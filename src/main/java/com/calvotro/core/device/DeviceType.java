/*
 * Lists the device models and answers four hardware capability questions. Each question returns
 * true for a fixed set of constants. PEGATRON, OTHER and ASUS_TF300 are in no set, so all four
 * return false for them. A new constant also gets false from every method until it is added to the
 * lists.
 */
package com.calvotro.core.device;

public enum DeviceType {
    PEGATRON,
    OTHER,
    MAPLECUTTER,
    LEAFCUTTER,
    GOLDLEAF,
    GOLDENOAK,
    CLOVER_GO,
    BAYLEAF,
    KNOTTYPINE,
    ASUS_TF300,
    BAMBOOLEAF,
    GMC,
    HOLLOWPINE,
    GOLDENACORN,
    TEALEAF,
    MAPLETHREE,
    FICUSTREE;

    /**
     * Each of these nine types is also listed in every reader method below.
     */
    public boolean isPinCapable() {
        return this == MAPLECUTTER || this == LEAFCUTTER || this == BAYLEAF || this == KNOTTYPINE || this == BAMBOOLEAF
                || this == GMC || this == HOLLOWPINE || this == MAPLETHREE || this == FICUSTREE;
    }

    /**
     * GOLDENACORN has a chip reader but is missing from the NFC list.
     */
    public boolean hasChipCardReader() {
        return this == MAPLECUTTER || this == LEAFCUTTER || this == BAYLEAF || this == CLOVER_GO || this == GOLDENOAK
                || this == KNOTTYPINE || this == BAMBOOLEAF || this == GMC || this == HOLLOWPINE || this == GOLDENACORN
                || this == TEALEAF || this == MAPLETHREE || this == FICUSTREE;
    }

    public boolean hasNfcCardReader() {
        return this == MAPLECUTTER || this == LEAFCUTTER || this == BAYLEAF || this == CLOVER_GO || this == GOLDENOAK
                || this == KNOTTYPINE || this == BAMBOOLEAF || this == GMC || this == HOLLOWPINE || this == TEALEAF
                || this == MAPLETHREE || this == FICUSTREE;
    }

    /**
     * Only method that includes GOLDLEAF; TEALEAF is left out here though it has chip and NFC
     * readers.
     */
    public boolean hasMsr() {
        return this == MAPLECUTTER || this == LEAFCUTTER || this == BAYLEAF || this == CLOVER_GO || this == GOLDENOAK
                || this == GOLDLEAF || this == KNOTTYPINE || this == BAMBOOLEAF || this == GMC || this == HOLLOWPINE
                || this == GOLDENACORN || this == MAPLETHREE || this == FICUSTREE;
    }
}
