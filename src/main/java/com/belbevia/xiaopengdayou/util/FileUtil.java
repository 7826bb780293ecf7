package com.belbevia.xiaopengdayou.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes for display, such as the size of the image cache on the settings screen.
 */
public class FileUtil {

    /**
     * Size of the file, or of everything under the folder, at path, formatted as B, KB, MB or GB.
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = 0;
        if (path != null) {
            size = getSize(new File(path));
        }
        return formatFileSize(size);
    }

    private static long getSize(File file) {
        // A missing path counts as 0 bytes, and so does a null path in getAutoFileOrFilesSize.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder can't be read; such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // Always two decimals: 1536 bytes gives 1.50KB.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
