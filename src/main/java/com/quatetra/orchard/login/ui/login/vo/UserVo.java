package com.quatetra.orchard.login.ui.login.vo;

import android.text.TextUtils;

import com.quatetra.module_base.callback.IUser;

/**
 * The logged-in user as the server's login endpoints return it; also handed to module_base as its
 * IUser. Empty (no token) when nobody is logged in.
 */
public class UserVo implements IUser {
    public long user_id;
    /** 实名: the real name bound for withdrawals */
    public String username;
    /** 昵称 */
    public String nickname;
    /** 身份证号 */
    public String idcard;
    public String token;
    /** 注册渠道 */
    public String register_channel;
    public String birthday;
    public String sex;

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public String getRegisterChannel() {
        return register_channel;
    }

    @Override
    public String getUserBirthday() {
        return birthday;
    }

    @Override
    public String getUserSex() {
        return sex;
    }

    @Override
    public String getUserId() {
        return String.valueOf(user_id);
    }
}
