package com.quatetra.orchard.login.ui.login.vo;

/**
 * Reply of "/v1/newRegister/getRegisterRewardConfig": the new-user reward dialog's config.
 */
public class RegisterDialogData {
    public RegisterDialogTextConfigData data;
}
