/*
 * Resolves and prepares storage folders: the shared external-storage root with a lukyfarm folder
 * under it, the app's own external files folder with internal-storage fallbacks, and the cache
 * folder. Most getters create the folder they return as a side effect and ignore whether mkdirs
 * succeeded. createAppFileSpecialPath also keeps a subfolder under a 10 MB cap. It measures the
 * subfolder with the recursive getFolderSize, trims it through FileUtils.removeHalfFileByTime, and
 * measures again.
 */
package com.quatetra.module_base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class SdcardUtil {

    // app主sd卡目录本地存储目录
    private static final String APP_CONFIG_PATH = "/lukyfarm";

    /**
     * 判断SD卡是否挂载
     */
    public static boolean isSDCardEnable() {
        // Only the plain mounted state counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     *
     * @return SD卡根目录，未挂载时为null
     */
    public static String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();// 获取根目录
        }
        return null;
    }

    /**
     * 获取SD卡下app配置路径，未挂载时为null
     */
    public static String getSdcardAppConfig() {
        String sdPath = getSDPath();
        if (sdPath == null) {
            // Without mounted storage nothing is created and null is returned.
            return null;
        }
        String dirPath = sdPath + APP_CONFIG_PATH;
        File dirPathFile = new File(dirPath);
        if (!dirPathFile.exists()) {
            // The path is returned even if mkdirs fails.
            dirPathFile.mkdirs();
        }
        return dirPath;
    }

    /**
     * 在app外部存储目录下创建子目录,确保文件正常写入
     * 目录超过10MB时按时间清理一半文件，仍超出则返回null
     *
     * @param context
     * @param childFolder
     */
    public static String createAppFileSpecialPath(Context context, String childFolder) {
        String parentPath = getAppExternalPath(context);
        // A null or empty childFolder returns null; only the parent folder has been created by
        // then.
        if (!StringUtils.isEmpty(childFolder)) {
            File file = new File(parentPath + File.separator + childFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (TextUtils.isEmpty(file.getAbsolutePath())) {
                return null;
            }
            // The cap is 10 * 1024 * 1024 = 10,485,760 bytes; a 12 MB folder is trimmed, then
            // measured again.
            if (getFolderSize(file) >= (10 * 1024 * 1024)) {
                FileUtils.removeHalfFileByTime(file.getAbsolutePath());
            }
            // If trimming did not bring it under the cap, null is returned instead of the path.
            if (getFolderSize(file) < (10 * 1024 * 1024)) {
                return file.getAbsolutePath();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 在lukyfarm目录下创建指定文件及其父目录
     *
     * @param context
     * @param childFile
     */
    public static String getAppDefaultExternalPath(Context context, String childFile) {
        String parentPath = getAppExternalPath(context);
        // The first branch handles an empty parent path; the usual non-empty path from
        // getAppExternalPath goes to the else branch, which puts the file inside a lukyfarm
        // subfolder.
        if (StringUtils.isEmpty(parentPath)) {
            File file = new File(parentPath + File.separator + childFile);// 传入指定文件路径
            if (file.exists()) {
                return file.getAbsolutePath();
            } else {
                try {
                    // Creates an empty file; on IOException, for example when childFile names a
                    // folder that does not exist, an empty string is returned rather than null.
                    file.createNewFile();
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            File parentFile = new File(parentPath + "/lukyfarm");
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                // Both inner branches build the same file path; they differ only in whether
                // lukyfarm had to be created first.
                File file = new File(parentFile + File.separator + childFile);
                if (file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    try {
                        file.createNewFile();
                        return file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            } else {
                File file = new File(parentFile + File.separator + childFile);
                if (file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    try {
                        file.createNewFile();
                        return file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        }
    }

    public static String getAppExternalPath(Context context) {
        String path = "";
        // Order of choice: the app's external files folder; if that is null, the internal files
        // folder plus /lukyfarm; if storage is not mounted, the internal files folder itself.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File parentFile = context.getExternalFilesDir(null);
            //得到默认目录路径
            if (parentFile != null) {
                path = parentFile.getAbsolutePath();
            } else {
                path = context.getFilesDir().getAbsolutePath() + "/lukyfarm";
            }
        } else {
            path = context.getFilesDir().getAbsolutePath(); // 内部存储目录
        }
        File file = new File(path);
        // Makes sure the folder exists before callers build paths under it; an existing folder is
        // left as it is.
        file.mkdirs();
        return path;
    }

    private static long getFolderSize(File file) {
        long size = 0;
        try {
            //循环遍历这个目录下所有的东西
            File[] fileList = file.listFiles();
            // listFiles returns null for a non-folder or on I/O error. The resulting
            // NullPointerException is caught, so such a folder counts as 0 bytes, and an error
            // midway returns the partial sum.
            for (int i = 0; i < fileList.length; i++) {
                //如果还是文件夹的话，递归调用下自己
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String getCachePath(Context context) {
        // Falls back to the internal cache when there is no external cache.
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }
        return file.getAbsolutePath();
    }

}
