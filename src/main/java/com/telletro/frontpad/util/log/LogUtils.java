/*
 * Writes messages to Android logcat and can also append timestamped lines to a text file on
 * external storage. The dumpLog overloads format a line and pass it to saveLog, which queues the
 * file work on one shared background thread. Callers never block on disk, and entries are written
 * in the order they were submitted. log always writes to logcat and can also dump the same
 * message; logLong splits long messages across several logcat calls.
 */
package com.telletro.frontpad.util.log;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {

    /**
     * This is computed once when the class loads; saveLog creates the parent directory on demand.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/data_log/printLog.txt";

    private static ExecutorService singleThread = Executors.newSingleThreadExecutor();

    private static void saveLog(final String logToSave) {
        if (TextUtils.isEmpty(logToSave)) {
            return;
        }
        // This runs on the single executor thread, so the size check, create and append for one
        // entry never overlap another entry's.
        singleThread.execute(() -> {
            File logFile = new File(LOG_FILE_PATH);
            File dataFile = logFile.getParentFile();
            if (!dataFile.exists()) {
                dataFile.mkdirs();
            }
            // Above 5 MB (5,242,880 bytes) the whole file is deleted and started again. The check
            // runs before the write, so the file can exceed the limit by one entry.
            if (logFile.exists() && logFile.isFile() && logFile.length() > 1024 * 1024 * 5) {
                logFile.delete();
            }

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileWriter fw = null;
            try {
                // The second argument opens the file in append mode. Failures are only printed,
                // and that entry is dropped.
                fw = new FileWriter(LOG_FILE_PATH, true);
                fw.write(logToSave);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void dumpLog(String text) {
        dumpLog(text, false);
    }

    public static void dumpLog(String str, boolean printLog) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (printLog) {
            // This uses a fixed tag whatever the caller, and the file line written below never
            // contains a tag.
            Log.d("TTTTT", str);
        }
        StringBuilder result = new StringBuilder();
        result.append(getCurTimeStr()).append("   ").append(str).append("\n");
        saveLog(result.toString());
    }

    public static void log(String TAG, String msg, boolean dumpLog) {
        Log.d(TAG, msg);
        if (dumpLog) {
            dumpLog(msg);
        }
    }

    public static void log(String TAG, String msg) {
        log(TAG, msg, false);
    }

    public static String getCurTimeStr() {
        String currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        return currentTime;
    }

    public static void logLong(String tag, String msg) {
        // Each chunk holds 2001 minus the tag length characters. With the tag "Net" and a
        // 5000-character message, the chunks are 1998, 1998 and 1004 characters.
        int maxLength = 2001 - tag.length();
        int strLength = msg.length();
        while (strLength > maxLength) {
            Log.d(tag, msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
            strLength = msg.length();
        }
        Log.d(tag, msg);
    }
}
