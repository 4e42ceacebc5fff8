/*
 * Makes sure a directory path exists.
 */
package com.zenvavia.jmsmk.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileHelper {

    /**
     * 目录不存在时逐级创建
     */
    public void createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent directories.
            folder.mkdirs();
        }
    }
}
