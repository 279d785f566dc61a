// Stand-in for Sunmi printerx's TextStyle (not served by any registry): the style of one text; the plain-text printer keeps only its alignment.
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Align;

public class TextStyle {
    private Align align;

    public static TextStyle getStyle() {
        return new TextStyle();
    }

    public TextStyle setAlign(Align align) {
        this.align = align;
        return this;
    }

    public TextStyle setTextSize(int size) {
        return this;
    }

    public TextStyle enableBold(boolean bold) {
        return this;
    }

    public Align getAlign() {
        return align;
    }
}
