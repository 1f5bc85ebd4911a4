/*
 * A reward type: a numeric code paired with a display name, read through the getters.
 */
package com.quatetra.module_base.config;

/**
 * 奖励类型：value 为 H5 传来的类型值（1 水果，其他为水滴），name 用于展示和打点
 */
public enum RewardType {
    REWARD_WATER(0, "水滴"),
    REWARD_FRUIT(1, "水果");

    private final int value;
    /**
     * getName returns this display name, while Enum.name() still returns the constant, such as
     * "REWARD_WATER".
     */
    private final String name;

    RewardType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
