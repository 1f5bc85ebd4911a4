/*
 * Offers file helpers that report IO errors only as a printed stack trace: reading a whole file as
 * UTF-8, overwriting a file with UTF-8 text, and deleting the older half of a directory by
 * modification time. Read failures give null, and write failures do nothing.
 */
package com.quatetra.module_base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * 读取文件内容(UTF-8)
     *
     * @return 文件内容，文件不存在或读取失败时为null
     */
    public static String readFileToString(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length when the file is opened. A file that grows later
            // is cut at that size, and one that shrinks ends the loop at end of stream, so only
            // the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than requested, which is why it loops until the
                // buffer is full or the stream ends.
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 内容写入文件(UTF-8)，覆盖原内容
     */
    public static void writeStringToFile(String path, String content) {
        if (StringUtils.isEmpty(path) || content == null) {
            return;
        }
        // This truncates an existing file and creates a missing one, but missing parent
        // directories end in the caught IOException.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按修改时间删除目录下较旧的一半文件
     */
    public static void removeHalfFileByTime(String dirPath) {
        // listFiles gives null when the path is not a readable directory.
        File[] files = new File(dirPath).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // The list is sorted oldest first, so the first half is deleted; with 5 entries, 5/2 = 2
        // are removed and the newest 3 stay.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length / 2; i++) {
            files[i].delete();
        }
    }
}
