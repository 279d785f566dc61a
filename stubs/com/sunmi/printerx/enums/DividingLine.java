// Stand-in for Sunmi printerx's DividingLine (not served by any registry): kinds of separator line.
package com.sunmi.printerx.enums;

public enum DividingLine { EMPTY, DOTTED }
