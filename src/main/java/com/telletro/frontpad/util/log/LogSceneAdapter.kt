/*
 * Converts a LogScene to and from a JSON string using its explain text instead of the constant
 * name.
 */
package com.telletro.frontpad.util.log

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class LogSceneAdapter : TypeAdapter<LogScene>() {
    override fun write(out: JsonWriter, value: LogScene) {
        out.value(value.explain)
    }

    override fun read(reader: JsonReader): LogScene {
        val str = reader.nextString()
        // If no scene has this text, first throws NoSuchElementException.
        return LogScene.values().first { it.explain == str }
    }

}
