package com.quatetra.orchard.login.ui.login.vo;

/**
 * One withdraw record shown on the login home ("/login/v1/query/withdraw/record"). No field is read yet.
 */
public class RewardsInLoginHome {
}
