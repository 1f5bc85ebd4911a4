package com.quatetra.orchard.login.ui.login.vo;

/**
 * The texts of the new-user reward dialog. The login screen only keeps it; no field is read yet.
 */
public class RegisterDialogTextConfigData {
}
