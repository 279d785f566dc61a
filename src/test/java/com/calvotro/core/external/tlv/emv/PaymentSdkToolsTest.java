/*
 * Runs the EMV config parsers and the command-line entry points on fixture files under samples/,
 * read relative to the working directory. Parsers are called directly and their results are
 * checked. The main methods are driven through run, which feeds them text on standard input and
 * collects what they print, so assertions search that output. The CAPK tool also takes its input
 * path from a system property and writes a file that the test reads back.
 */
package com.calvotro.core.external.tlv.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotro.core.api.terminal.NexoTerminalConfigurationProvider;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.core.external.tlv.amadis.AmadisConfigParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/** The six command-line tools on the inputs in samples/. */
public class PaymentSdkToolsTest {

    private static String sample(String name) throws Exception {
        // The fixtures are trimmed so a trailing newline does not end up in the hex or JSON.
        return new String(Files.readAllBytes(Paths.get("samples", name)), StandardCharsets.UTF_8).trim();
    }

    private static String run(String stdin, ThrowingRunnable main) throws Exception {
        // Saves the process-wide streams so the finally block can restore them even when main
        // throws. Without that, later tests would keep printing into this buffer.
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read below.
        System.setOut(new PrintStream(buf, true));
        System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
        try {
            main.run();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return buf.toString("UTF-8");
    }

    /**
     * Unlike Runnable, this lets a tool's main throw checked exceptions.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void emvConfigParserSplitsTheThreeSections() throws Exception {
        EmvConfigParser.EmvConfigContainer c = EmvConfigParser.parse(sample("emv-config.hex"));
        assertEquals(2, c.getEmvTags().size());
        assertEquals("TERMINAL_CAPABILITIES", c.getEmvTags().get(0).tagDescription);
        // Contactless tags come out with the tag padded to four bytes, as in 00009F66.
        assertEquals("00009F66", c.getClTags().get(0).tagHex);
        assertEquals(Type.AIDS_CONFIG, Type.findByTagHex(c.getCustomTags().get(0).tagHex));
    }

    @Test
    public void terminalConfigParserNamesTagsFromTypeAndTables() {
        // Each entry is an 8-hex-digit tag, then a 4-hex-digit length, then that many bytes. Here
        // that is 00009F33, 0003, 010203, followed by 0000DF81, 0002, AABB.
        List<TerminalConfigParser.TagContainer> tags =
                new TerminalConfigParser().parse("00009F330003010203" + "0000DF810002AABB", 8);
        assertEquals("TERMINAL_CAPABILITIES", tags.get(0).tagDescription);
        // The length is reported as decimal text, so 0003 becomes "3".
        assertEquals("3", tags.get(0).valueLength);
        // DF81 matches no Type, so it gets the fallback description.
        assertEquals("Type NOT MATCHED", tags.get(1).tagDescription);
    }

    @Test
    public void terminalConfigurationParserTurnsParamsIntoAidConfig() throws Exception {
        TerminalParams params = TerminalConfigurationParser.createTerminalParams(sample("terminal-params.json"));
        TagCollection tc = new TerminalParams(params).toTagCollection(true, true, true, true);
        String json = new TerminalConfiguration(tc).toJson().toString();
        // The JSON is passed as the message, so a failure shows the whole output.
        assertTrue(json, json.contains("\"AID\":\"A0000000031010\""));
        assertTrue(json, json.contains("\"9F1A (TERMINAL_COUNTRY_CODE)\":\"0840\""));
    }

    @Test
    public void capkKeysAdapterWritesReadableKeys() throws Exception {
        File out = new File(CapkKeysAdapter.GENERATED_READABLE_FILE);
        // The tool finds its input file through this property. The lines fed on standard input
        // below answer whatever it reads from there.
        System.setProperty("capk.sourceFile", "samples/capk.bin");
        try {
            run("P\n\n", () -> CapkKeysAdapter.main(new String[0]));
            List<String> lines = Files.readAllLines(out.toPath());
            assertEquals("RID: A000000003", lines.get(0));
            assertEquals("MODULUS: 0102030405060708", lines.get(5));
        } finally {
            // Deleting in finally keeps the generated file out of later runs, even when an
            // assertion fails.
            out.delete();
        }
    }

    @Test
    public void nexoProviderBuildsCapkContainerWithComputedHash() throws Exception {
        String printed = run("", () -> NexoTerminalConfigurationProvider.main(new String[] {sample("nexo-config.hex")}));
        assertTrue(printed, printed.contains("E1: 9F1A020840DF35020840"));
        // the key has no hash (DF06), so SHA-1 over RID, index, modulus and exponent is added
        assertTrue(printed, printed.contains(Type.CA_KEY_HASH.getHexValue() + "001420F6BC8C6C2E2F15A23E9AAC1A2F744CE88824E3"));
        assertTrue(printed, printed.contains(Type.CA_KEY_COUNT.getHexValue() + ": 0001"));
    }

    @Test
    public void amadisConfigParserLinksEntryPointToContactlessAid() throws Exception {
        String printed = run("", () -> AmadisConfigParser.main(new String[] {"samples/kernel_config.json"}));
        assertTrue(printed, printed.contains("CONTACT config for A0000000031010"));
        assertTrue(printed, printed.contains("contactless config for A0000000041010, transaction type 0, kernel id 3"));
    }
}
