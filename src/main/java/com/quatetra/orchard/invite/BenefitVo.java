package com.quatetra.orchard.invite;

import java.io.Serializable;

/**
 * One day of apprentice earnings: what the apprentices (徒弟) and their apprentices (徒孙) brought
 * in, and the day's total.
 */
public class BenefitVo implements Serializable {

    private String date;
    private String tudi;
    private String tusun;
    private String total;

    public String getDate() {
        return date;
    }

    public String getTudi() {
        return tudi;
    }

    public String getTusun() {
        return tusun;
    }

    public String getTotal() {
        return total;
    }
}
