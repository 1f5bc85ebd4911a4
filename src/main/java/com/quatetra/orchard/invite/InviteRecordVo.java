package com.quatetra.orchard.invite;

import java.io.Serializable;

/**
 * One invited player of a record tab: the name, when the invite was taken and the player's level.
 */
public class InviteRecordVo implements Serializable {

    private String name;
    private String time;
    private String level;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getLevel() {
        return level;
    }
}
