package com.quatetra.orchard.ui.wallet.vo;

import java.io.Serializable;

/**
 * The reply to a withdrawal: the amount that was withdrawn.
 */
public class SubmitForwardOkVo implements Serializable {

    private String rmb;

    public String getRmb() {
        return rmb;
    }
}
