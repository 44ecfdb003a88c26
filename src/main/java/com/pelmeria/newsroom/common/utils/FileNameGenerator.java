package com.pelmeria.newsroom.common.utils;

import com.pelmeria.newsroom.base.utils.DateUtil;

import java.io.File;
import java.util.Date;

public class FileNameGenerator {

    /**
     * 生成文件名
     *
     * @param path  路径
     * @param name  业务类型
     * @param ext   后缀名
     */
    public static String generateFileName(String path, String name, String ext) {
        // The current time is used as the timestamp.
        return generateFileName(path, name, "", ext, new Date(System.currentTimeMillis()));
    }

    /**
     * 生成文件名
     *
     * @param path   路径
     * @param name   业务类型
     * @param subfix 后缀标识
     * @param ext    后缀名
     */
    public static String generateFileName(String path, String name, String subfix, String ext) {
        return generateFileName(path, name, subfix, ext, new Date(System.currentTimeMillis()));
    }

    /**
     * 生成文件名
     * @param path      路径
     * @param name      业务类型
     * @param subfix    后缀标识
     * @param ext       后缀名
     * @param date      时间
     */
    public static String generateFileName(String path, String name, String subfix, String ext, Date date) {
        // Any null argument yields null rather than a name.
        if (path == null || name == null || subfix == null || ext == null || date == null) {
            return null;
        }
        // The name follows path/name + yyyyMMdd_HHmmss + subfix + "." + ext. It has one-second
        // resolution, so calls in the same second produce the same name.
        String fileName = path
                + "/"
                + name
                + DateUtil
                .getStringFormatDateTime(date,
                        "yyyyMMdd_HHmmss") + subfix + "." + ext;

        // On a clash, "_" plus name, timestamp and subfix are appended once more. The longer name
        // is not checked again.
        if (new File(fileName).exists()) {
            fileName = path
                    + "/"
                    + name
                    + DateUtil
                    .getStringFormatDateTime(date,
                            "yyyyMMdd_HHmmss") + subfix + "_" + name
                    + DateUtil
                    .getStringFormatDateTime(date,
                            "yyyyMMdd_HHmmss") + subfix + "." + ext;
        }
        return fileName;
    }
}
