/*
 * Two static formatters: epoch milliseconds as text by a SimpleDateFormat pattern, and a double as
 * fixed-decimal text.
 */
package com.norratec.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /**
     * 按格式把毫秒时间转为文字
     */
    public static String FormatDateFromLongToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 数字保留scale位小数的文字，如 (2, 3) 得 "2.000"
     */
    public static String dataFormatLong(double value, int scale) {
        // valueOf uses the double's shortest text, so 2.675 with scale 2 rounds half up to 2.68.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
