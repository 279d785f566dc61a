/*
 * Static helpers for UI text and numbers: defaulting blank strings, colouring values substituted
 * into a template, lenient parsing with a fallback, and random id creation.
 */
package com.telletro.frontpad.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Returns the trimmed value when it has any non-whitespace, otherwise the default. The default
     * is trimmed only when value is null: with default " x ", null gives "x" but "  " gives " x ".
     * A null default throws when value is null.
     */
    public static String checkNull(String value, String defaultValue) {
        if (value == null) {
            return defaultValue.trim();
        } else {
            return !TextUtils.isEmpty(value.trim()) ? value.trim() : defaultValue;
        }
    }

    //动态设置TextView内容颜色
    public static SpannableStringBuilder textRenderer(String colorStr, String format, String... args) {
        //传入需要高亮的颜色值
        int color = Color.parseColor(colorStr);
        SpannableStringBuilder text = new SpannableStringBuilder();

        //分割出需要高亮的部分
        String[] strings = format.split("(?<=" + Pattern.quote("%s") + ")|(?=" + Pattern.quote("%s") + ")");
        if (strings != null) {
            int pos = 0;
            for (int i = 0; i < strings.length; i++) {
                String se = strings[i];
                boolean isHighlight = se.equals("%s");
                int start = text.length();
                if (isHighlight) {
                    //获取高亮文字
                    CharSequence highlightText = args[pos++];
                    text.append(highlightText);
                    // The span covers exactly the appended arg. Inclusive-exclusive means text
                    // later inserted at its start also takes the colour.
                    text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    text.append(se);
                }
            }
        }
        return text;
    }

    /**
     * Reads the leading integer with the default locale's grouping and stops at the first
     * character it can't use, so "12abc" gives 12. Null or text with no leading number returns the
     * default. intValue truncates values beyond int range.
     */
    public static int tryParse(String amount, int defaultValue) {
        try {
            NumberFormat instance = DecimalFormat.getIntegerInstance();
            Number parse = instance.parse(amount);
            return parse.intValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long tryParse(String amount, long defaultValue) {
        try {
            // Accepts fractions, but longValue drops them: "12.9" gives 12.
            NumberFormat instance = DecimalFormat.getNumberInstance();
            Number parse = instance.parse(amount);
            return parse.longValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Stricter than the other overloads: "12abc" returns the default. The default's type picks the
     * overload: 0 selects the int version, 0L the long one, 0.0 this one.
     */
    public static double tryParse(String amount, double defaultValue) {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String createId() {
        return UUID.randomUUID().toString();
    }
}
