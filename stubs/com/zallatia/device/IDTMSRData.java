// Stand-in for the IDTech reader SDK's IDTMSRData (not served by any registry): card data of a swipe or contactless read.
package com.zallatia.device;

import java.util.Map;

public class IDTMSRData {
    public byte[] cardData;
    public boolean isCTLS;
    public Map<String, byte[]> unencryptedTags;
}
