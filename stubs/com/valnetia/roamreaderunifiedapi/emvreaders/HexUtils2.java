// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): hex to the byte lists of the Landi channel.
package com.valnetia.roamreaderunifiedapi.emvreaders;

import java.util.ArrayList;
import java.util.List;

final class HexUtils2 {
    private HexUtils2() {}

    static List<Byte> fromHex(String hex) {
        List<Byte> out = new ArrayList<>();
        for (int i = 0; i + 1 < hex.length(); i += 2) out.add((byte) Integer.parseInt(hex.substring(i, i + 2), 16));
        return out;
    }
}
