/*
 * Static string helpers: a blank check, an 11-digit phone check, sorted concatenation of a list,
 * and splitting an hour:minute string into two ints.
 */
package com.dorrilor.android.bclient.utill;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtill {

    public static boolean isEmpty(String str) {
        // Trimming first means a string of only spaces, such as "  ", counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    /**
     * 字典序排序后拼接，用于签名
     */
    public static String sortStr(List<String> list) {
        // Sorts the caller's list in place, so its order changes: ["b", "a"] becomes ["a", "b"]
        // and the result is "ab".
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * "09:05" -> {9, 5}
     */
    public static int[] getNumerFromTime(String time) {
        // Only the first two colon-separated parts are read and trimmed: "9:05:30" gives {9, 5},
        // and input without a colon throws.
        String[] parts = time.trim().split(":");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }
}
