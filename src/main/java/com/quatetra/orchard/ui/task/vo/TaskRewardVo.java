/*
 * A one-field result, read directly as a public field.
 */
package com.quatetra.orchard.ui.task.vo;

/**
 * "/guoyuan/task/getTaskReward" 的结果：领到的水滴数
 */
public class TaskRewardVo {
    public int num;
}
