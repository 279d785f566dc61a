package com.telletro.log.data;

/**
 * 上传日志（greenDAO 表 LOG_ENTITY，见 gen.LogEntityDao）
 */
public class LogEntity {
    public Long id;
    public int level;
    public String tag;
    public LogMsg msg;
}
