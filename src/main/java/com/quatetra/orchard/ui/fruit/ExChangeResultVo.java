package com.quatetra.orchard.ui.fruit;

import java.io.Serializable;

/**
 * An exchange's answer: type 1 the red packet of rmb yuan is paid; type 2 the exchange waits for
 * the user's confirmation (ExChangeDialog).
 */
public class ExChangeResultVo implements Serializable {

    private int type;
    private String rmb;

    public int getType() {
        return type;
    }

    public String getRmb() {
        return rmb;
    }
}
