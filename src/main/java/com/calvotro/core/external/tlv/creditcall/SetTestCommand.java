/*
 * A control frame with type byte 0x4E whose data, read through getData, is the test name's bytes;
 * it expects no acknowledgement.
 */
package com.calvotro.core.external.tlv.creditcall;

public class SetTestCommand extends ControlCommand {
    private final String testName;

    public SetTestCommand(String testName) {
        super(null);

        this.testName = testName;
    }

    @Override
    public byte[] getData() {
        return testName.getBytes();
    }

    @Override
    public byte getTypeByte() {
        return 0x4E;
    }

    @Override
    public boolean isExpectingAck() {
        return false;
    }
}
