/*
 * Holds one task as public fields read without getters: its name and type, rewards, status, the
 * page to open and its completion condition.
 */
package com.quatetra.orchard.ui.task.vo;

/**
 * 一条任务
 */
public class TaskDetailItemVo {
    public int id;
    public String name;
    public String describe;
    /** 任务类型名 */
    public String type_name;
    public int reward_type;
    /** 奖励水滴（g） */
    public int num;
    public int gold;
    public String money;
    /** 2 可领取，3 已完成，其他 未完成 */
    public int status;
    /** 任务页地址 */
    public String go_url;
    public FinishTask finishTask;

    /**
     * 完成条件
     */
    public static class FinishTask {
        /** 任务页需停留的秒数 */
        public int countDown;
        /** 需阅读的篇数 */
        public int readNum;
    }
}
