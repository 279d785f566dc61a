// Stand-in for the IDTech reader SDK's IDTEMVData (not served by any registry): the outcome of an EMV transaction with its tags.
package com.zallatia.device;

import java.util.Map;

public class IDTEMVData {
    public int result;
    public IDTMSRData msr_cardData;
    public Map<String, byte[]> encryptedTags;
    public Map<String, byte[]> unencryptedTags;
}
