package com.quatetra.module_base.callback;

/**
 * The app's user as module_base sees it: login state and the profile values that the ad SDK is
 * given.
 */
public interface IUser {
    boolean isLogin();

    String getRegisterChannel();

    String getUserBirthday();

    String getUserSex();

    String getUserId();
}
