// Stand-in for the anet.channel (Alibaba accs/network) Utils: getProcessName, read from
// ActivityManager's running processes.
package anet.channel.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {
    /** The name of the process with this pid, or "" when it is not found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
