package com.quatetra.orchard.ui.wallet.vo;

import java.io.Serializable;

/**
 * One row of the gold records ("/home/data/v1/get/user/payroll"): what it was for, when, the
 * amount (positive earned, negative spent) and an optional note.
 */
public class WalletGoldItemVo implements Serializable {

    private String name;
    private long creatdate;
    private double rmb;
    private String cause;

    public String getName() {
        return name;
    }

    public long getCreatdate() {
        return creatdate;
    }

    public double getRmb() {
        return rmb;
    }

    /**
     * Null when the row has no note.
     */
    public String getCause() {
        return cause;
    }
}
