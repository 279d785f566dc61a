/*
 * Command-line tool that reads a TerminalParams JSON document from standard input, converts it to
 * a tag collection and prints the resulting terminal configuration as JSON.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Set;

public class TerminalConfigurationParser {
  public static final String VALUES = "values";

  public static void main(String[] args) throws IOException {
    System.out.println("Enter the TerminalParams [JSON string - no empty lines!]:");
    String rawJson = TerminalConfigParser.readStringFromStdIn();
    TerminalParams terminalParams = createTerminalParams(rawJson);
    TagCollection tagCollection = new TerminalParams(terminalParams)
        .toTagCollection(true, true, true, true);
    TerminalConfiguration terminalConfiguration = new TerminalConfiguration(tagCollection);
    System.out.println(terminalConfiguration.toJson().toString());
  }

  /**
   * Expects a root object that holds a values object; each key must be the exact name of a
   * TerminalParams.Param constant. Unknown keys are reported on standard output and skipped, and
   * JSON null values are stored as null.
   */
  public static TerminalParams createTerminalParams(String rawJson) {
    TerminalParams terminalParams = new TerminalParams();
    JsonObject rootObj = new JsonParser().parse(rawJson).getAsJsonObject();
    JsonObject valuesObj = rootObj.get(VALUES).getAsJsonObject();
    Set<String> keys = valuesObj.keySet();
    for(String key : keys) {
      String value = valuesObj.get(key).isJsonNull()?
          null :
          valuesObj.getAsJsonPrimitive(key).getAsString();

      try {
        terminalParams.values.put(TerminalParams.Param.valueOf(key), value);
      } catch (IllegalArgumentException ex) {
        System.out.println(String.format("Couldn't parse terminal parameter name=%s", key));
      }
    }

    return terminalParams;
  }

}
