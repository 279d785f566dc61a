/*
 * Control frames that mark the start and end of a packet, plus ACK and NAK singletons that each
 * send one raw byte. A START or FINISH command is framed by the inherited getBytes with its own
 * type byte. isExpectingAck tells the sender whether to wait for an acknowledgement, which is true
 * unless the three-argument constructor sets it otherwise.
 */
package com.calvotro.core.external.tlv.creditcall;

public class ControlCommand extends Command {
    public enum TYPE {
        START, FINISH
    }

    /**
     * Sends only the ACK byte, with no framing or checksum, and expects no reply. Its type is
     * null, but this getBytes never calls getTypeByte, so the null check there is not reached.
     */
    public static final Command ACK = new ControlCommand(null) {
        @Override
        public byte[] getBytes() {
            return new byte[] {com.calvotro.core.external.tlv.creditcall.Command.ACK};
        }

        @Override
        public boolean isExpectingAck() {
            return false;
        }
    };

    /**
     * The NAK singleton sends the single NAK byte. It is also sent
     * unframed and expects no acknowledgement.
     */
    public static final Command NAK = new ControlCommand(null) {
        @Override
        public byte[] getBytes() {
            return new byte[] {com.calvotro.core.external.tlv.creditcall.Command.NAK};
        }

        @Override
        public boolean isExpectingAck() {
            return false;
        }
    };

    private final TYPE type;
    private boolean expectAck = true;

    public ControlCommand(TYPE type, byte[] data) {
        this.type = type;
        setData(data);
    }

    public ControlCommand(TYPE type, byte[] data, boolean expectAck) {
        this(type, data);
        this.expectAck = expectAck;
    }

    public ControlCommand(TYPE type) {
        this(type, null);
    }

    public TYPE getType() {
        return type;
    }

    public boolean isExpectingAck() {
        return expectAck;
    }

    @Override
    public byte getTypeByte() {
        if (type == null) {
            throw new RuntimeException("Command of unknown type");
        } else {
            return type == TYPE.START ? (byte) 0x53 : (byte) 0x46;
        }
    }
}
