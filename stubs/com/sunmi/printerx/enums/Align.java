// Stand-in for Sunmi printerx's Align (not served by any registry): where a text sits on the line.
package com.sunmi.printerx.enums;

public enum Align { LEFT, CENTER, RIGHT }
