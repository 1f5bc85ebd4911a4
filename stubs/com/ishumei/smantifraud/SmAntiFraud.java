// Stand-in for the Shumei SmAntiFraud SDK: no device fingerprint is collected or sent. create()
// makes one random id for the install (kept in SharedPreferences), and getDeviceId() returns it.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static volatile String deviceId;

    /** The account values the app hands over; the stand-in does not use them. */
    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setChannel(String channel) {
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        SharedPreferences sp = context.getSharedPreferences("smantifraud_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    /** "" until create() has run. */
    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }
}
