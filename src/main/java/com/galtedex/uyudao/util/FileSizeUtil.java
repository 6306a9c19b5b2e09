/*
 * Measures disk usage and converts it to a unit. getFileOrFilesSize hands the path to the
 * recursive getSize, which adds up file lengths, then divides the byte total by a power of 1024.
 * Nothing is cached, so each call walks the whole tree again.
 */
package com.galtedex.uyudao.util;

import java.io.File;

public class FileSizeUtil {
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * Size of a file, or of everything under a directory, in the unit sizeType names
     * (1 B, 2 KB, 3 MB, 4 GB). A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Any sizeType outside 2 to 4, including 1, returns plain bytes. For example, 3,145,728
        // bytes with type 3 gives 3.0.
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / (1024d * 1024d);
            case SIZETYPE_GB:
                return size / (1024d * 1024d * 1024d);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory it cannot list, and that directory then counts as
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
