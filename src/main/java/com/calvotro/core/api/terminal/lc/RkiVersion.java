/*
 * Each RKI version owns one distinct bit, so a set of versions fits in one int.
 */
package com.calvotro.core.api.terminal.lc;

public enum RkiVersion {
  RKI_VERSION_0_TR31_AC_FIXED(0x01),
  RKI_VERSION_1_AES_MASTER_KEY_TEST_ONLY(0x02),
  RKI_VERSION_2_TR31_ABC(0x04);

  private final int bitFlag;

  RkiVersion(final int bitFlag) {
    this.bitFlag = bitFlag;
  }

  /**
   * For example, 0x05 contains versions 0 (0x01) and 2 (0x04) but not version 1 (0x02).
   */
  public boolean isSupported(final int supportedRkiVersions) {
    return (supportedRkiVersions & bitFlag) > 0;
  }
}
