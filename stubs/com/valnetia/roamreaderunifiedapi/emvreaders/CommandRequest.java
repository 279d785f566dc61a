// Stand-in for the Roam/Ingenico unified reader API (vendor SDK, not served by any registry): one command frame sent to the reader and its answer.
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.EnumMap;
import java.util.Map;

class CommandRequest {
    final Command command;
    final String hexCommand;
    final int timeout;
    final Map<Parameter, Object> input;

    CommandRequest(Command command, String hexCommand, int timeout) {
        this(command, hexCommand, timeout, new EnumMap<>(Parameter.class));
    }

    CommandRequest(Command command, String hexCommand, int timeout, Map<Parameter, Object> input) {
        this.command = command;
        this.hexCommand = hexCommand;
        this.timeout = timeout;
        this.input = input;
    }

    void execute(boolean setupConnection, LandiReader reader, ResponseHandlerWrapper wrapper) {
        if (setupConnection) reader.startOpenDeviceTask(null);
        if (reader.mCommManager != null && hexCommand != null) reader.mCommManager.exchangeData(HexUtils2.fromHex(hexCommand), timeout);
        // The reader's reply bytes are discarded and the answer comes from LandiReader.answer,
        // whereas the real SDK parses the reply.
        reader.postResponseOnUiThread(wrapper.handler, reader.answer(command, input));
    }
}
