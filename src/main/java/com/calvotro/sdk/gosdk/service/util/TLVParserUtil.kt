/*
 * Turns BER-TLV hex into a map from EMV tag type to hex value.
 */
package com.calvotro.sdk.gosdk.service.util

import com.calvotro.core.external.tlv.emv.TagCollection
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils

/**
 * Tags whose type is null are dropped, and if two tags share a type, the later value wins in the
 * map.
 */
object TLVParserUtil {
    /** Values of the known EMV tags in a BER-TLV hex string, as hex, by tag type. */
    fun parseTLV(tlv: String): Map<Type, String> =
        TagCollection.fromBufferBER(ByteUtils.hexStringToBytes(tlv)).tagsEmv.filter { it.type != null }.associate { it.type to it.dataHex }
}
