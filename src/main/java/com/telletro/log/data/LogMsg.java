/*
 * Builds log records from a shared template. initDefaultMsg stores device and user fields and must
 * run before getDefaultMsg, which throws otherwise. Each getDefaultMsg call copies the template
 * and stamps the current time and time-zone offset. It also records the thread name plus caller
 * stack frames, found by locating LogReport.innerAddLog on the current stack. Neither method sets
 * module, title or content.
 */
package com.telletro.log.data;

import com.telletro.log.LogReport;
import com.telletro.log.util.DeviceUtils;

/**
 * 异常数据
 */
public class LogMsg {

    private static LogMsg defaultMsg;
    /**
     * This is the number of frames printed after the located offset. It is shared by all threads
     * and is overwritten both by initDefaultMsg and by the trimming in getDefaultMsg.
     */
    private static int methodCount = 2;

    /**
     * Only the identity fields are copied. timeZone is recomputed so it reflects the offset at
     * copy time, and time and threadMethodInfo are filled in by the caller.
     */
    private LogMsg copy() {
        LogMsg msg = new LogMsg();
        msg.merchantId = this.merchantId;
        msg.userId = this.userId;
        msg.msn = this.msn;
        msg.ip = this.ip;
        msg.appType = this.appType;
        msg.version = this.version;
        msg.isHost = this.isHost;
        msg.timeZone = "" + DeviceUtils.getDeviceTimeZoneOffset();
        return msg;
    }

    public static void initDefaultMsg(String merchantId, String userId, String msn, String ip, String version, boolean isHost, int methodCount) {
        defaultMsg = new LogMsg();
        defaultMsg.merchantId = merchantId;
        defaultMsg.userId = userId;
        defaultMsg.msn = msn;
        defaultMsg.ip = ip;
        defaultMsg.version = version;
        defaultMsg.isHost = isHost;
        LogMsg.methodCount = methodCount;
        defaultMsg.timeZone = "" + DeviceUtils.getDeviceTimeZoneOffset();
    }

    public static LogMsg getDefaultMsg() throws Exception {
        if (defaultMsg == null) {
            throw new Exception("must LogReport.init() first");
        }
        LogMsg logMsg = defaultMsg.copy();
        logMsg.time = System.currentTimeMillis();
        StringBuilder buffer = new StringBuilder();
        final String threadName = Thread.currentThread().getName();
        buffer.append("Thread: ").append(threadName);
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int stackOffset = getStackOffset(trace);
        // getStackOffset returns -1 when innerAddLog is not on the stack, which leaves only the
        // thread name.
        if (stackOffset > 0) {
            //corresponding method count with the current stack may exceeds the stack trace. Trims the
            // count
            if (methodCount + stackOffset > trace.length) {
                // The trimmed count is written back into the shared field, so later calls keep the
                // smaller value. For example, 9 frames, offset 6 and count 5 give a count of 2.
                methodCount = trace.length - stackOffset - 1;
            }
            // The deepest selected frame is printed first: with offset 6 and count 2, frames 8
            // then 7 are printed, and frame 6 is not.
            for (int i = methodCount; i > 0; i--) {
                int stackIndex = i + stackOffset;
                if (stackIndex >= trace.length) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                // Entries run together without newlines, each shaped like │Class.method
                // (File.java:42).
                builder.append(HORIZONTAL_LINE)
                        .append(getSimpleClassName(trace[stackIndex].getClassName()))
                        .append(".")
                        .append(trace[stackIndex].getMethodName())
                        .append("  (")
                        .append(trace[stackIndex].getFileName())
                        .append(":")
                        .append(trace[stackIndex].getLineNumber())
                        .append(")");
                buffer.append(builder.toString());
            }
        }

        logMsg.threadMethodInfo = buffer.toString();
        return logMsg;
    }

    private static final char HORIZONTAL_LINE = '\u2502';
    private static final int MIN_STACK_OFFSET = 3;

    private static int getStackOffset(StackTraceElement[] trace) {

        // The first three entries are never searched. The result is the index just past
        // innerAddLog's frame.
        if (trace != null && trace.length > MIN_STACK_OFFSET) {
            for (int i = MIN_STACK_OFFSET; i < trace.length; i++) {
                StackTraceElement e = trace[i];
                String name = e.getClassName();
                String methodName = e.getMethodName();
                boolean sameClass = name.equals(LogReport.class.getName());
                if (sameClass && "innerAddLog".equals(methodName)) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    private static String getSimpleClassName(String name) {
        // With no dot, lastIndex is -1 and the whole name is returned.
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    public String module;
    /**
     * 定义应用类型 默认Table
     */
    public int appType = AppTypeEnum.TABLE.getType();

    public LogMsg() {
    }

    /**
     * 商户账号
     */
    public String merchantId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 终端号|设备号
     */
    public String msn;

    /**
     * 打印机|IP
     */
    public String ip;

    /**
     * 应用版本
     */
    public String version;

    /**
     * 是否后台
     */
    public boolean isHost;

    /**
     * 主题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 发生时间
     */
    public long time;

    public String timeZone;


    public String threadMethodInfo;
}
