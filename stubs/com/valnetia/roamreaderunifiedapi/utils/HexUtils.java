// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): hex helpers.
package com.valnetia.roamreaderunifiedapi.utils;

public final class HexUtils {
    private HexUtils() {}

    public static String convertASCII2HexaDecimal(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) sb.append(String.format("%02X", (int) c));
        return sb.toString();
    }
}
