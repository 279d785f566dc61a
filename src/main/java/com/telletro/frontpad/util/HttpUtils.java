/*
 * Downloads a URL to a local file on the calling thread, with optional percentage progress
 * callbacks. downloadFile opens the connection and works out the total size, falling back to a
 * header lookup. It then unwraps gzip bodies and copies in 10,240-byte chunks while reporting
 * progress through OnDownloadListener. On any error the file at path is deleted and false is
 * returned.
 */
package com.telletro.frontpad.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    /*
     * 文件下载
     *
     * @param strUrl      下载地址
     * @param path        下载的文件路径
     * @param Callback    下载状态回调
     *
     * @return 是否下载成功
     */
    public static boolean downloadFile(String strUrl, String path, OnDownloadListener Callback) {
        InputStream inputStream = null;
        OutputStream output = null;
        File file = null;
        URLConnection con = null;
        try {
            file = new File(path);

            // An existing file counts as done without checking its contents or the URL, and no
            // progress is reported. Callers must delete it to force a fresh download.
            if (file.exists()) {
                return true;
            }

            con = new URL(strUrl).openConnection();
            con.setConnectTimeout(8000);//设置超时时间为8秒
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            inputStream = con.getInputStream();
            // getContentLength returns -1 when the length is unknown or exceeds int range.
            long fileSize = con.getContentLength();//根据响应获取文件大小

            if (fileSize == -1)//防止上述方法获取失败，使用键值对后台获取文件大小
            {
                // If this also finds nothing, fileSize stays -1 and only the final 100 is
                // reported.
                fileSize = getContentLengthFromHeader(con);
            }

            if (con.getContentEncoding() != null) {  // 处理服务器Gzip压缩
                if (con.getContentEncoding().equalsIgnoreCase("gzip")) {
                    // Wraps the connection's stream in a decompressor, so the bytes written are
                    // the uncompressed body.
                    inputStream = new GZIPInputStream(con.getInputStream());
                }
            }

            byte[] bs = new byte[10240];
            int len;
            long length = 0;

            int lastPro = 0;
            int newPro = 0;
            output = Files.newOutputStream(file.toPath());
            while ((len = inputStream.read(bs)) != -1) {
                length += len;

                if (fileSize > 0) {
                    // Long arithmetic avoids overflow before the division: 5,120 of 20,480 bytes
                    // gives 25.
                    newPro = (int) (length * 100 / fileSize);
                    if (newPro != lastPro) {
                        if (Callback != null) {
                            // The value passed is the previous percentage. If every read fills the
                            // buffer, a 40,960-byte file reports 0, 25, 50, 75, then 100 after the
                            // loop.
                            Callback.onProgress(lastPro);
                        }
                        lastPro = newPro;
                    }
                }

                output.write(bs, 0, len);
            }

            if (Callback != null) {
                Callback.onProgress(100);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // 下载异常，删除造成问题的文件

            if (file != null) {
                // Only reached when no file existed at the start, so this removes the partial
                // output of this call.
                file.delete();
            }
        } finally {
            try {
                // Runs on every exit, including the early return for an existing file, where both
                // streams are still null.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Takes the first value and parses it in base 10. A non-numeric value throws
     * NumberFormatException into downloadFile's catch, failing the download. Returns -1 when the
     * header is absent.
     */
    private static long getContentLengthFromHeader(URLConnection con) {
        Map<String, List<String>> headers = con.getHeaderFields();
        List<String> values = headers.get("content-Length");

        if (values != null && !values.isEmpty()) {
            String sLength = values.get(0);

            if (sLength != null) return Long.parseLong(sLength, 10);
        }

        return -1;
    }

    /**
     * Receives whole percentages from 0 to 100 on the downloading thread.
     */
    public interface OnDownloadListener {

        void onProgress(int progress);
    }

}
