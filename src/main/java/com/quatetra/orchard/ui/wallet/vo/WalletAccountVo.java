package com.quatetra.orchard.ui.wallet.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The withdraw page ("/home/data/v1/user/withdraw/page"): the balance, whether WeChat is bound,
 * and the amounts that can be withdrawn.
 */
public class WalletAccountVo implements Serializable {

    private double rmb;
    private boolean bind_wx;
    private List<WithdrawItemVo> withdraw_list;

    public double getRmb() {
        return rmb;
    }

    public boolean isBind_wx() {
        return bind_wx;
    }

    public List<WithdrawItemVo> getWithdraw_list() {
        return withdraw_list;
    }

    /**
     * One amount on offer; id and withdraw_id go back to "/home/data/v1/add/withdraw/rmb/new".
     */
    public static class WithdrawItemVo implements Serializable {
        private int id;
        private int withdraw_id;
        private String rmb;

        public int getId() {
            return id;
        }

        public int getWithdraw_id() {
            return withdraw_id;
        }

        public String getRmb() {
            return rmb;
        }
    }
}
