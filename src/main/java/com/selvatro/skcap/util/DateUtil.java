/*
 * Parses text into a Date with the given pattern, and gives null for blank text or a parse failure
 * so callers test for null instead of catching exceptions.
 */
package com.selvatro.skcap.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 按格式解析时间
     *
     * @return 解析出的时间, 内容为空或与格式不符时为null
     */
    public static Date convert2Date(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            // parse reads from the start of the text and may ignore trailing characters, so a
            // matching date followed by extra text still parses.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
