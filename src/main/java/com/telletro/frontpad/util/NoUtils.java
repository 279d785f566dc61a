/*
 * Creates order numbers from a per-day running serial persisted through SPTools, and splits
 * strings into fixed-length pieces. serialNum is loaded once when the class initialises, which
 * needs MyApplication's context to be available then. getSerialNum advances or resets it and
 * writes it back, using isToday. isToday also records the current time as the day marker when the
 * day changes. createOrderNo joins the device model, two random digits, the date and the next
 * serial.
 */
package com.telletro.frontpad.util;

import android.os.Build;

import com.telletro.frontpad.app.MyApplication;
import com.telletro.frontpad.data.cache.SPTools;
import com.telletro.frontpad.util.time.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class NoUtils {

    /**
     * Last serial handed out, written back to SPTools by each getSerialNum call.
     */
    private static int serialNum;

    static {
        serialNum = SPTools.getOrderSerial(MyApplication.Companion.getContext());
    }

    public static List<String> getStrList(String inputString, int length) {
        // Ceiling division: 10 characters in pieces of 4 gives 2 remainder 2, so 3 pieces. A
        // length of 0 throws ArithmeticException.
        int size = inputString.length() / length;
        if (inputString.length() % length != 0) {
            size = size + 1;
        }
        return getStrList(inputString, length, size);
    }

    /**
     * 用于将字符串拆分为固定长度的集合
     *
     * @param inputString     源字符串
     * @param length          拆分成每组的长度
     * @param size            拆分的组数
     * @return 拆分的集合
     */
    public static List<String> getStrList(String inputString, int length, int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int index = i * length;
            // The += only shifts the end argument, and index is recomputed each pass. "abcdefghij"
            // with length 4 and size 3 gives "abcd", "efgh", "ij". A size of 4 adds null, since
            // the fourth start, 12, is past the end.
            list.add(substring(inputString, index, index += length));
        }
        return list;
    }

    /**
     * 分割字符串，如果开始位置大于字符串长度，返回空
     *
     * @param str    原始字符串
     * @param f      开始位置
     * @param t      结束位置
     */
    public static String substring(String str, int f, int t) {
        // A start equal to the length returns "" rather than null. A negative start throws.
        if (f > str.length()) {
            return null;
        }
        if (t > str.length()) {
            return str.substring(f);
        } else {
            return str.substring(f, t);
        }
    }

    public static String createOrderNo() {
        Random random = new Random();
        String orderNo = "";
        for (int i = 0; i < 2; i++) {
            // Two digits from 0 to 9 each, such as "07".
            orderNo += random.nextInt(10);
        }
        // The serial is not padded, so the order number grows by one character when the serial
        // reaches 10.
        return Build.MODEL + orderNo + TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + getSerialNum();
    }

    public static int getSerialNum(){
        // The first call on a new day, or the first call ever, restarts at 1. Later calls the same
        // day add one. Either way the value is persisted at once.
        if (!isToday()) {
            serialNum = 1;
            SPTools.saveOrderSerial(MyApplication.Companion.getContext(), serialNum);
        } else {
            serialNum = serialNum + 1;
            SPTools.saveOrderSerial(MyApplication.Companion.getContext(), serialNum);
        }

        return serialNum;
    }

    /**
     * Returns the last issued serial without advancing it. Before any getSerialNum call, this is
     * the value loaded at class initialisation.
     */
    public static int getCardNum(){
        return serialNum;
    }

    /**
     * Returns false and stores now as the marker when nothing is stored or the stored time is on
     * another day. A later call the same day then returns true, which is why getSerialNum resets
     * only once per day.
     */
    public static boolean isToday() {
        long todayTime = SPTools.getTodayTime(MyApplication.Companion.getContext());
        if (todayTime != 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(todayTime);
            boolean today = TimeUtils.isToday(instance);
            if (today) {
                return true;
            } else {
                SPTools.saveTodayTime(MyApplication.Companion.getContext(), System.currentTimeMillis());
            }
        } else {
            SPTools.saveTodayTime(MyApplication.Companion.getContext(), System.currentTimeMillis());
        }
        return false;
    }
}
