package com.quatetra.orchard.ui.fruit;

import java.io.Serializable;
import java.util.List;

/**
 * The exchange store: the user's apple count, the cash items and the products.
 */
public class FruitInfo implements Serializable {

    /** 用户果子数量 */
    private int apple;
    private List<ClockInListBean> clockInList;
    private List<ProListBean> proList;

    public int getApple() {
        return apple;
    }

    public List<ClockInListBean> getClockInList() {
        return clockInList;
    }

    public List<ProListBean> getProList() {
        return proList;
    }

    /**
     * A cash item: rmb yuan for appleNum apples; tag is an optional corner label.
     */
    public static class ClockInListBean implements Serializable {
        private int id;
        private String name;
        private String desc;
        private String tag;
        private String rmb;
        private int appleNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTag() {
            return tag;
        }

        public String getRmb() {
            return rmb;
        }

        public int getAppleNum() {
            return appleNum;
        }
    }

    /**
     * A product for appleNum apples, with its picture's URL.
     */
    public static class ProListBean implements Serializable {
        private int id;
        private String name;
        private String desc;
        private String image;
        private int appleNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public int getAppleNum() {
            return appleNum;
        }
    }
}
