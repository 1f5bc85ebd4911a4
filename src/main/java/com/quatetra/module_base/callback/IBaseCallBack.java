package com.quatetra.module_base.callback;

/**
 * What the app hands module_base about its user.
 */
public interface IBaseCallBack {
    IUser getUserInfo();

    /**
     * The logged-in user's token, sent with each request; "" when nobody is logged in.
     */
    String getToken();
}
