package com.mirivo.consumersdk.tlv;

import com.zallatia.device.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to hold TLV data
 */
public class TlvMap {
    /**
     * Values are keyed by tag; tlvTags keeps first-insertion order, since a HashMap has none.
     */
    private final Map<String, byte[]> tlvMap = new HashMap<>();
    private final List<String> tlvTags = new ArrayList<>();

    @Override
    public String toString(){
        StringBuilder stringBuilder = new StringBuilder();

        // print all values in the order they were added
        for (String tlvTag: tlvTags) {
            // Tags whose value is null or empty are left out of the output.
            if(tlvMap.get(tlvTag) != null && tlvMap.get(tlvTag).length > 0) {
                stringBuilder.append(Common.tagToString(tlvTag, tlvMap.get(tlvTag)));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Putting a tag again replaces its value but keeps its original position in the output order.
     */
    public void put(String tag, byte[] value){
        tlvMap.put(tag, value);
        if(!tlvTags.contains(tag)) {
            // add to the array only if it doesn't already exist
            tlvTags.add(tag);
        }
    }

    public void put(String tag, String str){
        put(tag, Common.getByteArray(str));
    }

    public String getStringValue(String tag){
        byte[] val = tlvMap.get(tag);
        // A missing tag and an empty value both give the empty string.
        return val == null || val.length == 0 ? "" :  Common.byteToString(val);
    }
}
