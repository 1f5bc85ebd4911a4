/*
 * Describes one styled character range, from start to end, for a spannable string: a color string,
 * a bold flag or a text size.
 */
package com.quatetra.module_base.vo;

import java.io.Serializable;

public class SpannableStrVo implements Serializable {
    public int start;
    public int end;
    public String color;
    public boolean isBold;
    public int txtSize;
    /**
     * Each constructor sets start and end plus a subset of the style, and fields it skips keep
     * Java defaults; for example, new SpannableStrVo(0, 4, 18) leaves color null and isBold false.
     */
    public SpannableStrVo(int start, int end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public SpannableStrVo(int start, int end, int txtSize) {
        this.start = start;
        this.end = end;
        this.txtSize = txtSize;
    }

    public SpannableStrVo(int start, int end, String color, int txtSize) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.txtSize=txtSize;
    }

    public SpannableStrVo(int start, int end, String color, boolean isBold) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.isBold = isBold;
    }

}
