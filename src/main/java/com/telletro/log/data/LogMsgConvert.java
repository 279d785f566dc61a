/*
 * Lets greenDAO store a LogMsg as one JSON string column. Gson serialises the record on write and
 * parses the JSON back into a new LogMsg on read.
 */
package com.telletro.log.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 使用GSON
 */

public class LogMsgConvert implements PropertyConverter<LogMsg, String> {

    /**
     * Gson maps fields by name, so renaming a LogMsg field leaves that value unread in older rows.
     */
    private Gson gson = new Gson();
    @Override
    public LogMsg convertToEntityProperty(String databaseValue) {
        LogMsg list = gson.fromJson(databaseValue, new TypeToken<LogMsg>() {
        }.getType());
        return list;
    }

    @Override
    public String convertToDatabaseValue(LogMsg entityProperty) {
        return gson.toJson(entityProperty);
    }
}
