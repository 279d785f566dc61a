/*
 * Gson converter that stores an OperationType as its Chinese description string.
 */
package com.telletro.log.log.client

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * OperationType 的自定义序列化适配器
 * 在序列化和反序列化时使用操作类型的中文描述
 */
class OperationTypeAdapter : TypeAdapter<OperationType>() {
    override fun write(out: JsonWriter, value: OperationType) {
        out.value(value.description)
    }

    override fun read(reader: JsonReader): OperationType {
        val description = reader.nextString()
        // This scans every constant. An unknown description throws NoSuchElementException, and a
        // duplicate resolves to the earliest declared constant.
        return OperationType.values().first { it.description == description }
    }
}
