/*
 * Wraps a single int surplusGold value with a getter and setter; the no-argument constructor
 * leaves it at 0.
 */
package com.quatetra.module_base.vo;

import java.io.Serializable;

public class SurplusGoldVo implements Serializable {

    private int surplusGold;

    public SurplusGoldVo() {
    }

    public SurplusGoldVo(int surplusGold) {
        this.surplusGold = surplusGold;
    }

    public int getSurplusGold() {
        return surplusGold;
    }

    public void setSurplusGold(int surplusGold) {
        this.surplusGold = surplusGold;
    }

}
