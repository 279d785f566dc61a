/*
 * Splits an EMV configuration hex string into three sections and parses each into tag containers
 * through TerminalConfigParser. The string opens with three 2-byte length fields. The first must
 * equal the length of the rest of the string and cover the other two, which give the sizes of the
 * first two sections; the third section takes whatever remains. EmvConfigContainer holds the
 * section strings and parsed tags, compares parses by their tags and prints them. main runs the
 * whole path on an argument or on stdin input.
 */
package com.calvotro.core.external.tlv.emv;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * General session config will have the following sections
 *   <br>- <span style="color:#7EBF61">EMV Tags</span> (<span style="background-color:#376f41; opacity: 60%;">txt</span>
 *          & <span style="background-color:purple; opacity: 60%;">hex</span>)
 *   -- lengths (hex)
 *   -- AID (if present)
 *   -- CA (if present)
 *   -- terminal configuration (txt & hex)
 *   -- app configuration (txt & hex)
 *   -- custom fields (txt & hex)
 *   <br>- <span style="color:#7EBF61">QPBOC EMV Tags</span> (<span style="background-color:#376f41; opacity: 60%;">txt</span>
 *          & <span style="background-color:purple; opacity: 60%;">hex</span>)
 *   <br>- <span style="color:#7EBF61">Custom Tags</span> (<span style="background-color:#376f41; opacity: 60%;">txt</span>
 *          & <span style="background-color:purple; opacity: 60%;">hex</span>)
 *
 * <p/>
 * <br/><strong style="background-color:#376f41; opacity: 60%;">PRINT METHODS FOR DEBUGGING</strong>
 */
public class EmvConfigParser
{
    public static EmvConfigContainer parse(String hexString) throws IllegalArgumentException {
        return parse(hexString, false);
    }
    
    public static EmvConfigContainer parse(String hexString, boolean logOut) throws IllegalArgumentException {
        EmvConfigContainer emvConfContainer = new EmvConfigContainer();
        emvConfContainer.hexString = hexString;
        int cursor = 0;
        // Each length field is four hex characters. readLength's result counts bytes, so it is
        // doubled into hex characters.
        int lengthBlockSize = 4;

        int emvLength = TerminalConfigParser.readLength(emvConfContainer.hexString, cursor, lengthBlockSize) * 2;
        cursor += lengthBlockSize;

        int clLength = TerminalConfigParser.readLength(emvConfContainer.hexString, cursor, lengthBlockSize) * 2;
        cursor += lengthBlockSize;

        int customLength = TerminalConfigParser.readLength(emvConfContainer.hexString, cursor, lengthBlockSize) * 2;
        cursor += lengthBlockSize;

        // Example: fields 10, 4 and 2 become 20, 8 and 4 characters. The remaining string must
        // then be exactly 20 characters, and 20 >= 8 + 4 passes.
        if (emvLength < clLength + customLength || emvLength != emvConfContainer.hexString.length() - cursor) {
            throw new IllegalArgumentException(String.format("Incorrect length=%d." +
                            " Other vars: emvLength=%d, clLength=%d, hexString.length()=%d, lengthBlockSize=%d",
                    emvLength, clLength, customLength, emvConfContainer.hexString.length(), cursor));
        }

        // Section sizes come from the second and third fields. emvTagsHexString takes clLength
        // characters, clTagsHexString takes customLength, and customTagsHexString takes the rest:
        // 8, 4 and 8 characters in the example.
        emvConfContainer.emvTagsHexString = emvConfContainer.hexString.substring(cursor, cursor + clLength);
        cursor += emvConfContainer.emvTagsHexString.length();

        emvConfContainer.clTagsHexString = emvConfContainer.hexString.substring(cursor, cursor + customLength);
        cursor += emvConfContainer.clTagsHexString.length();

        emvConfContainer.customTagsHexString = emvConfContainer.hexString.substring(cursor);

        // The clTags section is parsed with 8 as the second argument and the other two with 4.
        // print passes the same values, so both must change together.
        emvConfContainer.emvTags = (new TerminalConfigParser())
                .parse(emvConfContainer.emvTagsHexString, 4, null, null, null, logOut);

        emvConfContainer.clTags = (new TerminalConfigParser())
                .parse(emvConfContainer.clTagsHexString, 8, null, null, null, logOut);

        emvConfContainer.customTags = (new TerminalConfigParser())
                .parse(emvConfContainer.customTagsHexString, 4, null, null, null, logOut);

        return emvConfContainer;
    }

    public static class EmvConfigContainer {
        /**
         * Holds the whole input; equals does not compare it.
         */
        String hexString;
        public String emvTagsHexString;
        public String clTagsHexString;
        public String customTagsHexString;

        List<TerminalConfigParser.TagContainer> emvTags = new ArrayList<>();
        List<TerminalConfigParser.TagContainer> customTags = new ArrayList<>();
        List<TerminalConfigParser.TagContainer> clTags = new ArrayList<>();
        

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EmvConfigContainer that = (EmvConfigContainer) o;
            // Equality looks only at the three parsed tag lists, not at the hex strings.
            return compareTagCollections(emvTags, that.emvTags)
                    && compareTagCollections(customTags, that.customTags)
                    && compareTagCollections(clTags, that.clTags);

        }

        public static boolean compareTagCollections(
                final List<TerminalConfigParser.TagContainer> tagCollection1,
                final List<TerminalConfigParser.TagContainer> tagCollection2)
        {
            // Keeps checking after a size mismatch so that every missing tag gets printed.
            // Containment is tested one way only, from the first list into the second, using the
            // containers' equals.
            boolean equality = true;
            if (tagCollection1.size() != tagCollection2.size()) {
                System.out.println("Size doesn't match");
                equality = false;
            }
            for (TerminalConfigParser.TagContainer tagContainer : tagCollection1) {
                if (!tagCollection2.contains(tagContainer)) {
                    System.out.println("Missing Tag");
                    tagContainer.print(new PrintWriter(System.out));
                    equality = false;
                }
            }
            return equality;
        }

        public void print(PrintWriter pw, boolean printDefTags, boolean dontPrintStrings) {
            if (!dontPrintStrings) {
                pw.println("emvTagsHexString     : " + emvTagsHexString);
                pw.println("clTagsHexString      : " + clTagsHexString);
                pw.println("customTagsHexString  : " + customTagsHexString);
            }
                pw.println("===================================");
                printTagCollection(emvTags, 4, "", printDefTags, pw);
                pw.println("===================================");
                printTagCollection(clTags, 8, "", printDefTags, pw);
                pw.println("===================================");
                printTagCollection(customTags, 4, "", printDefTags, pw);
        }

        public void print(PrintWriter pw) {
            print(pw, false, false);
        }

        /**
         * tagLengthMult goes to TerminalConfigParser.parse for nested configs, and prefix indents
         * each printed tag.
         */
        private void printTagCollection(List<TerminalConfigParser.TagContainer> tagCollection,
                                        int tagLengthMult, String prefix, boolean printDefTags, PrintWriter pw
        ) {
            pw.println("Total tag count: " + tagCollection.size());
            for (TerminalConfigParser.TagContainer tag : tagCollection) {

                // AIDS_CONFIG tags hold a nested configuration. Their value is parsed again with
                // the same multiplier and printed one level deeper with a "*   " prefix, and
                // printDefTags goes in as parse's logging flag.
                if (Type.findByTagHex(tag.tagHex) == Type.AIDS_CONFIG) {
                    List<TerminalConfigParser.TagContainer> tagCollectionTemp =
                            (new TerminalConfigParser())
                                    .parse(tag.tagValue, tagLengthMult, null, null, null, printDefTags);
                    pw.println("  Parsed Config:");
                    printTagCollection(tagCollectionTemp, tagLengthMult, "*   ", printDefTags, pw);
                } else {
                    tag.print(pw, prefix);
                }
            }
        }

        public List<TerminalConfigParser.TagContainer> getEmvTags() {
            return emvTags;
        }

        public List<TerminalConfigParser.TagContainer> getCustomTags() {
            return customTags;
        }

        public List<TerminalConfigParser.TagContainer> getClTags() {
            return clTags;
        }
    }

    
    public static void main(String[] args) throws IOException {
        String emvConfHexString;

        if (args.length == 0) {
            System.out.println("Interactive mode.  Enter the emv config hex string:");
            emvConfHexString = TerminalConfigParser.readStringFromStdIn();
        } else {
            emvConfHexString = args[0];
        }

        try {
            // Parses with logging on and prints the hex strings and every tag. A length mismatch
            // prints the stack trace instead of ending with an exception.
            EmvConfigContainer emvConf = parse(emvConfHexString, true);

            // print to screen
            PrintWriter pw = new PrintWriter(System.out);
            emvConf.print(pw, true, false);
            pw.flush();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
