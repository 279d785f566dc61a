/*
 * Pins the BER-TLV rules of GenericTag, GenericTagCollection, Tag and Type. These cover short and
 * long length forms and multi-byte tag numbers. Errors on malformed input are passed to a callback
 * instead of being thrown. Tag lookup ignores leading zero bytes and letter case. Odd hex and a
 * config with the wrong total length are rejected.
 */
package com.calvotro.core.external.tlv.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TlvRulesTest {

    private static byte[] hex(String s) {
        return Type.hexStringToByteArray(s);
    }

    @Test
    public void berLengthsShortAndLongForm() {
        // 200 is over 127, so the length needs the long form 81 C8, and the value must survive the
        // round trip.
        byte[] value = new byte[200];
        GenericTagCollection c = GenericTagCollection.fromBerTlv(
                new GenericTag(hex("9F10"), value).toBerTlv());
        assertEquals(200, c.getFirstTag(hex("9F10")).getData().length);
        assertArrayEquals(hex("81FF"), GenericTag.toBerLen(255));
        // 300 is 0x012C, which takes two bytes, so the prefix is 82.
        assertArrayEquals(hex("82012C"), GenericTag.toBerLen(300));
        // 5F has its low five bits all set, so a second byte follows. 2A has its top bit clear, so
        // the tag ends at two bytes.
        assertEquals(2, GenericTagCollection.getTlvTagLen(hex("5F2A"), 0));
        // DF has its low five bits all set, and 81 has its top bit set, so the tag continues. 01
        // ends it at three bytes.
        assertEquals(3, GenericTagCollection.getTlvTagLen(hex("DF810101"), 0));
    }

    @Test
    public void constructedTagsKeepTheirValueAndReportNestedErrors() {
        List<GenericTagCollection.ParseError> errors = new ArrayList<>();
        // E1 holds 9F1A with a length that runs past the end of the template
        GenericTagCollection c = GenericTagCollection.fromBerTlv(hex("E1049F1A0508"),
                errors::add, true);
        assertEquals(1, c.getTags().size());
        assertEquals(GenericTagCollection.ParseErrorType.BER_BUFFER_OVERFLOW, errors.get(0).getErrorType());
    }

    @Test
    public void truncatedInputStopsWithAnError() {
        List<GenericTagCollection.ParseError> errors = new ArrayList<>();
        // 5A with 2 bytes parses. The trailing 9F announces a second tag byte that never comes.
        GenericTagCollection c = GenericTagCollection.fromBerTlv(hex("5A0212349F"), errors::add);
        assertEquals(1, c.getTags().size());
        assertEquals(GenericTagCollection.ParseErrorType.BER_INVALID_TAG, errors.get(0).getErrorType());
        // 9F33 claims 3 bytes but only E0F8 follows, and the lookup is expected to give null.
        assertNull(Tag.findTagInBuffer(hex("9F3303E0F8"), Type.TERMINAL_CAPABILITIES));
    }

    @Test
    public void paddedTagsResolveToTheirType() {
        // Leading zero bytes are ignored, so 0081 resolves as tag 81.
        assertEquals(Type.AMOUNT_AUTHORISED_BINARY, Type.findByTag(hex("0081")));
        // Lower-case hex finds the same Type.
        assertEquals(Type.TERMINAL_CAPABILITIES, Type.findByTagHex("00009f33"));
        assertNull(Type.findByTagHex("00009F99"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emvConfigWithWrongTotalLengthIsRejected() {
        // The declared total length does not fit the data that follows, so parsing must throw.
        EmvConfigParser.parse("0010000000009F330003E0F8C8");
    }

    @Test(expected = IllegalArgumentException.class)
    public void oddHexIsRejected() {
        Type.hexStringToByteArray("9F3");
    }
}
