package com.quatetra.orchard.ui.fruit;

import java.io.Serializable;

/**
 * One exchange: what was taken, for how many apples, and when.
 */
public class FruitRecordVo implements Serializable {

    private String name;
    private int appleNum;
    private String createTime;

    public String getName() {
        return name;
    }

    public int getAppleNum() {
        return appleNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
