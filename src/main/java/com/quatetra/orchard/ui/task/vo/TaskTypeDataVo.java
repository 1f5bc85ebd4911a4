/*
 * Wraps the task list as one public field, read without getters.
 */
package com.quatetra.orchard.ui.task.vo;

import java.util.List;

/**
 * "/guoyuan/task/list" 的结果：任务列表
 */
public class TaskTypeDataVo {
    public List<TaskDetailItemVo> list;
}
