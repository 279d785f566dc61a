// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): EMV tag decoding.
package com.valnetia.roamreaderunifiedapi.utils;

public final class EMVTagHelper {
    private EMVTagHelper() {}

    public enum CryptogramInformationData { AAC, TC, ARQC, AAR, Unknown }

    // Tag 9F27: the two top bits give the cryptogram type.
    public static CryptogramInformationData getCryptogramInformationDataEnum(String hex) {
        if (hex == null || hex.length() < 2) return CryptogramInformationData.Unknown;
        return CryptogramInformationData.values()[(Integer.parseInt(hex.substring(0, 2), 16) >> 6) & 3];
    }
}
