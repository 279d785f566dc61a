/*
 * Request body for analytics submission. The top-level fields describe a single event, while the
 * analytics list can carry many AnalyticInfo entries, each with its own stack trace, event time,
 * serial number and message parameters.
 */
package com.calvotro.core.api.performance.requests;

import com.calvotro.core.CoreBaseRequest;

import java.util.List;

public class AnalyticsRequest extends CoreBaseRequest {
    public static final String ENDPOINT = "/v2/internal/analytics";

    public static class AnalyticInfo {
        /**
         * Every new entry starts at 2; assign another value only to send a different entry
         * version.
         */
        public Integer versionNumber = 2;
        public String type;
        public String packageName;
        public Long appVersionCode;
        public String className;
        public String methodName;
        @Deprecated
        public String exceptionMessage;
        public String message;
        public List<String> messageParameters;
        public String fullStackTrace;
        public String serialNumber;
        public Long eventTime;
        public String requestUuid;
    }

    public String packageName;
    public String type;
    public String className;
    public String methodName;
    public String exceptionMessage;
    public String message;
    public List<AnalyticInfo> analytics;

    /**
     * Fills only the top-level fields; analytics stays null until the caller assigns a list, so an
     * instance from here sends no AnalyticInfo entries.
     */
    public static AnalyticsRequest newInstance(String packageName, String type, String className, String methodName, String exceptionMessage, String message) {
        AnalyticsRequest r = new AnalyticsRequest();
        r.packageName = packageName;
        r.type = type;
        r.className = className;
        r.methodName = methodName;
        r.exceptionMessage = exceptionMessage;
        r.message = message;

        return r;
    }
}
