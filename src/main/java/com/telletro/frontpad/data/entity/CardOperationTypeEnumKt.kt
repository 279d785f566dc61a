/*
 * Maps a numeric code to its operation kind, with NO_DEFINE returned for null or any unmatched
 * code.
 */
package com.telletro.frontpad.data.entity

fun getRecordType(type: Int?): CardOperationTypeEnum {

    CardOperationTypeEnum.values().forEach {
        val codeType = it.type
        if (type == codeType) {
            return it
        }
    }
    return CardOperationTypeEnum.NO_DEFINE

}
