package com.quatetra.orchard.ui.clock;

import java.io.Serializable;
import java.util.List;

/**
 * The clock-in screen's data: days clocked in a row, today's watering against the count that
 * completes the day, and the red packets unlocked by consecutive days.
 */
public class ClockInfoVo implements Serializable {

    /** 连续打卡天数 */
    private int clockInNum;
    /** 今日已浇水次数 */
    private int wateringNum;
    /** 完成今日打卡所需浇水次数 */
    private int clockInNeed;
    private List<ClockInListBean> clockInList;

    public int getClockInNum() {
        return clockInNum;
    }

    public int getWateringNum() {
        return wateringNum;
    }

    public int getClockInNeed() {
        return clockInNeed;
    }

    public List<ClockInListBean> getClockInList() {
        return clockInList;
    }

    /**
     * One red packet: status -1 not reached yet, 0 claimable, 2 claimed.
     */
    public static class ClockInListBean implements Serializable {
        private int id;
        private String title;
        private String rmb;
        private int status;
        /** 领取所需连续打卡天数 */
        private int clockInNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRmb() {
            return rmb;
        }

        public int getStatus() {
            return status;
        }

        public int getClockInNum() {
            return clockInNum;
        }
    }
}
