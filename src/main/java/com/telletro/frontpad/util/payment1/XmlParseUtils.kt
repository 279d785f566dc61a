/*
 * Walks an XML string with a pull parser and returns the text found right after the first start
 * tag with the requested name. It is used here to read fields such as TipAmount, AmountDue and
 * ExpDate from terminal ExtData.
 */
package com.telletro.frontpad.util.payment1

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object XmlParseUtils {
    fun parseXml(xmlData: String?, tagName: String): String? {
        // Null or empty input returns null without creating a parser.
        if (xmlData.isNullOrEmpty()) return null
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser().apply {
            setInput(StringReader(xmlData))
        }
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    // Names are compared exactly and the first match wins, so a repeated tag
                    // yields only its first occurrence.
                    if (parser.name == tagName) {
                        // Returns the text of the very next event. <TipAmount>300</TipAmount>
                        // gives 300, while an empty element lands on END_TAG and yields null.
                        parser.next()
                        return parser.text
                    }
                }
            }
            eventType = parser.next()
        }
        // Reached only when the tag never appears.
        return null
    }
}
