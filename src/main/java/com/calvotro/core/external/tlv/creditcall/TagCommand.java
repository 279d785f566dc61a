/*
 * Encodes one tag and its payload as a framed message with type byte 0x54, escaping ETX and DLE
 * inside the frame, and decodes received bytes back into an EMV Tag. Commands built from a tag and
 * payload are encoded through getBytes. Commands filled through setData keep the raw bytes, which
 * getData unescapes for toEmvTag.
 */
package com.calvotro.core.external.tlv.creditcall;

import com.calvotro.core.external.tlv.emv.Tag;
import com.calvotro.core.external.tlv.emv.Type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TagCommand extends Command {
    private byte[] tag;
    private byte[] payload;

    public TagCommand() {
        this(null, null);
    }

    public TagCommand(byte[] tag, byte[] payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void setData(byte[] data) {
        super.setData(data);
        // The first two raw bytes become the tag and the rest the payload, split before any
        // unescaping. One-byte data gives a tag padded with a zero byte.
        tag = Arrays.copyOfRange(data, 0, 2);
        payload = data.length > 2 ? Arrays.copyOfRange(data, 2, data.length) : new byte[0];
    }

    public Tag toEmvTag() {
        Tag tag = null;
        byte[] data = getData();
        if (data != null && data.length >= 0) {
            // A leading zero byte marks a one-byte tag held in the second byte, matching the 00
            // prefix that getBytes writes.
            byte[] tagBytes = data[0] == 0 ? new byte[] {data[1]} : Arrays.copyOfRange(data, 0, 2);
            Type type = Type.findByTag(tagBytes);
            if (type != null) {
                tag = new Tag(type);
                tag.setData(Arrays.copyOfRange(data, 2, data.length));
            }
        }

        return tag;
    }

    /**
     * A DLE that escapes a following ETX or DLE is dropped and the escaped byte is kept, which
     * unescapes the stored bytes. A trailing lone DLE is kept.
     */
    @Override
    public byte[] getData() {
        byte[] data = null;

        if (this.data != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (int i = 0; i < this.data.length; i++) {
                if (this.data[i] == DLE && i + 1 < this.data.length && (this.data[i + 1] == ETX
                        || this.data[i + 1] == DLE))
                    i++;
                baos.write(this.data[i]);
            }
            data = baos.toByteArray();
        }

        return data;
    }

    @Override
    public byte getTypeByte() {
        return 0x54;
    }

    @Override
    public byte[] getBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The checksum covers the type byte and the unescaped tag and payload bytes. It leaves out
        // STX, ETX and the escaping DLEs.
        byte lrc = getTypeByte();

        try {
            baos.write(new byte[] {STX, getTypeByte()});

            byte[] newTag;
            // One-byte tags get a 00 prefix and two-byte tags go as they are. Longer tags get FF
            // plus a length byte with its high nibble set, so a 3-byte tag gives FF F3. An empty
            // tag returns null.
            if (tag.length == 1) {
                newTag = new byte[] {(byte) 0x00, tag[0]};
            } else if (tag.length == 2) {
                newTag = new byte[] {tag[0], tag[1]};
            } else if (tag.length > 2) {
                newTag = new byte[tag.length + 2];
                newTag[0] = (byte) (0xFF);
                newTag[1] = (byte) ((tag.length | 0xF0) & 0xFF);
                System.arraycopy(tag, 0, newTag, 2, tag.length);
            } else {
                return null;
            }

            int i;
            for (i = 0; i < newTag.length; i++) {
                lrc ^= newTag[i];
                // ETX and DLE inside the body are preceded by DLE so that a body byte is not read
                // as the frame end.
                if (newTag[i] == ETX || newTag[i] == DLE) {
                    byte[] escapedByte = {DLE, newTag[i]};
                    baos.write(escapedByte);
                } else {
                    byte[] buf = {newTag[i]};
                    baos.write(buf);
                }
            }

            for (i = 0; i < payload.length; i++) {
                lrc ^= payload[i];
                if (payload[i] == ETX || payload[i] == DLE) {
                    byte[] escapedByte = {DLE, payload[i]};
                    baos.write(escapedByte);
                } else {
                    byte[] buf = {payload[i]};
                    baos.write(buf);
                }
            }
            // Example: tag {0x5A} and payload {0x03} give 02 54 00 5A 10 03 03 0D. The checksum is
            // 0x54 ^ 0x5A ^ 0x03 = 0x0D, and it is written unescaped.
            baos.write(new byte[] {ETX, lrc});
        } catch (IOException ignored) {
        }

        return baos.toByteArray();
    }

    public static TagCommand fromEmvTag(Tag tag) {
        // The data field stays null here, so getData and toEmvTag return null for commands made
        // this way.
        return new TagCommand(tag.getTag(), tag.getData());
    }
}
