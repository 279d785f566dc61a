// Stand-in for the IDTech reader SDK's ReaderInfo (not served by any registry): kinds of reader.
package com.zallatia.device;

public class ReaderInfo {
    public enum DEVICE_TYPE { DEVICE_NEO2_USB }
}
