/*
 * Formats an int with DecimalFormat "00", so 7 becomes "07" and 123 stays "123".
 */
package com.bribetor.util;

import java.text.DecimalFormat;

public class NumberHelper {
    /**
     * 格式化数字（不足两位在前面补零）
     */
    public static String LeftPad_Tow_Zero(int str1) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(str1);
    }

}
