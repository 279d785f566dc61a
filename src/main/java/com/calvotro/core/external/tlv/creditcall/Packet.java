/*
 * Groups commands into one message of a named type. Callers add TagCommands directly or build them
 * from EMV tags. getCommands returns them wrapped between a START and a FINISH control command,
 * each carrying the type name as data. toEmvTags reads the tag commands back into a map keyed by
 * EMV type.
 */
package com.calvotro.core.external.tlv.creditcall;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.Tag;
import com.calvotro.core.external.tlv.emv.Type;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Packet {
    public static enum TYPE {
        AREQ, ACNF, AREV, ABDC, ARSP, ATST, ASET;
        /**
         * Compares the given bytes with each constant's name encoded in the default charset, and
         * returns null when none matches.
         */
        public static TYPE fromByteArray(byte[] bytes) {
            for (TYPE type: TYPE.values()) {
                if (Arrays.equals(type.name().getBytes(), bytes)) {
                    return type;
                }
            }
            return null;
        }
    }

    public final TYPE type;
    public final List<Command> commands = new LinkedList<Command>();

    public Packet(TYPE type) {
        this.type = type;
    }

    public void addCommand(Command command) {
        commands.add(command);
    }

    public void fromEmvTags(Iterable<Tag> tags) {
        for (Tag tag: tags) {
            addCommand(TagCommand.fromEmvTag(tag));
        }
    }

    public Map<Type, Tag> toEmvTags() {
        // Keeps only TagCommands that resolve to a known type. A later tag of the same type
        // replaces an earlier one.
        Map<Type, Tag> tagMap = new HashMap<>();
        for (Command command: commands) {
            if (command instanceof TagCommand) {
                Tag tag = ((TagCommand) command).toEmvTag();
                if (tag != null) tagMap.put(tag.type, tag);
            }
        }
        return tagMap;
    }

    public List<Command> getCommands() {
        // Works on a copy, so the stored list does not gain the START and FINISH commands and
        // repeated calls don't add them twice.
        List<Command> commands = new LinkedList<Command>(this.commands);

        // Put the START command in front of this packet
        commands.add(0, new ControlCommand(ControlCommand.TYPE.START, type.name().getBytes()));

        // Put the FINISH command behind this packet
        commands.add(new ControlCommand(ControlCommand.TYPE.FINISH, type.name().getBytes(), !(type == TYPE.ATST)));

        return commands;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Packet: ").append(type.name()).append("\n");
        for (Command command: commands) {
            if (command.getData() != null) {
                sb.append("\t").append(ByteUtils.byteArrayToHexString(command.getData())).append("\n");
            }
        }
        return sb.toString();
    }
}
