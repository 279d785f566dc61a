// Stand-in for Sunmi printerx's BaseStyle (not served by any registry): the default alignment of the lines that follow.
package com.sunmi.printerx.style;

import com.sunmi.printerx.enums.Align;

public class BaseStyle {
    private Align align = Align.LEFT;

    public static BaseStyle getStyle() {
        return new BaseStyle();
    }

    public BaseStyle setAlign(Align align) {
        this.align = align;
        return this;
    }

    public Align getAlign() {
        return align;
    }
}
