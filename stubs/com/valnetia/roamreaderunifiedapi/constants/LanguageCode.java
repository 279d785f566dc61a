// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): reader prompt language.
package com.valnetia.roamreaderunifiedapi.constants;

public enum LanguageCode {
    ENGLISH("en");

    private final String iso;

    LanguageCode(String iso) { this.iso = iso; }

    public String getISO689CodeInHex() {
        StringBuilder sb = new StringBuilder();
        for (char c : iso.toCharArray()) sb.append(String.format("%02X", (int) c));
        return sb.toString();
    }
}
