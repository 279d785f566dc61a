/*
 * Command-line tool that converts a binary CA key file into a readable text file and back. Parse
 * mode reads the file named by the capk.sourceFile system property and writes each key record as
 * labelled hex lines to capkFile.txt. Update mode reads capkFile.txt, decodes the hex after each
 * colon and writes the joined bytes to capkFile_updated.txt. Records use the same layout as
 * CapkKeyUtil.getKeysByteArray.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class CapkKeysAdapter {
    private static final String RID = "RID";
    private static final String INDEX = "INDEX";
    private static final String EXP_SIZE = "EXP SIZE";
    private static final String MOD_SIZE = "MOD SIZE";
    private static final String EXPONENT = "EXPONENT";
    private static final String MODULUS = "MODULUS";
    private static final String DELIMITER = ": ";
    private static final int ONE_BYTE_SIZE = 1;
    private static final int RID_BYTE_SIZE = 5;
    public static final String GENERATED_READABLE_FILE = "capkFile.txt";
    public static final String UPDATED_CAPK_KEY_FILE = "capkFile_updated.txt";
    public static final String SOURCE_FILE = System.getProperty("capk.sourceFile", "");

    public static void main(String[] args) throws Exception {
        // The mode is read only in interactive mode. Given any argument, op stays empty and the
        // invalid-entry message prints.
        String op = "";
        if (args.length == 0) {
            System.out.println("Interactive mode.  Enter U to update and P to parse the file");
            op = readStringFromStdIn();
        }
        if (op.equalsIgnoreCase("U")) {
            generateByteArrayFromFile();
        } else if (op.equalsIgnoreCase("P")) {
            Path path = new File(SOURCE_FILE).toPath();
            byte[] fileBytes = Files.readAllBytes(path);
            parseFileBytes(fileBytes);
        } else {
            System.out.println("Invalid entry. Try again");
        }
    }

    public static String readStringFromStdIn() throws IOException {
        BufferedReader brd = new BufferedReader(new InputStreamReader(System.in));
        String toReturn = "";
        try {
            String line = "";
            // Lines are joined without separators until a blank line arrives, so the input must
            // end with one.
            while (!(line = brd.readLine()).trim().isEmpty()) {
                toReturn += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    private static void parseFileBytes(byte[] fileBytes) throws IOException {
        String hexString = ByteUtils.byteArrayToHexString(fileBytes);

        //generate readable file from hex
        StringBuffer readableFile = new StringBuffer();
        BufferedWriter brwFile = new BufferedWriter(new FileWriter(GENERATED_READABLE_FILE));
        int currentIndexHex = 0;
        //read all bytes and write to readable file
        while (currentIndexHex < hexString.length()) {
            String ridStr = readContentFromHex(hexString, currentIndexHex, 2 * RID_BYTE_SIZE);
            currentIndexHex = currentIndexHex + 2 * RID_BYTE_SIZE;
            ridStr = RID + DELIMITER + ridStr;

            String indexStr = readContentFromHex(hexString, currentIndexHex, 2 * ONE_BYTE_SIZE);
            currentIndexHex = currentIndexHex + 2 * ONE_BYTE_SIZE;
            indexStr = INDEX + DELIMITER + indexStr;

            String expSizeStr = readContentFromHex(hexString, currentIndexHex, 2 * ONE_BYTE_SIZE);
            currentIndexHex = currentIndexHex + 2 * ONE_BYTE_SIZE;
            expSizeStr = EXP_SIZE + DELIMITER + expSizeStr;
            // Prints one blank line to the console per record.
            System.out.println();

            String modSizeStr = readContentFromHex(hexString, currentIndexHex, 2 * ONE_BYTE_SIZE);
            currentIndexHex = currentIndexHex + 2 * ONE_BYTE_SIZE;
            modSizeStr = MOD_SIZE + DELIMITER + modSizeStr;

            // The exponent and modulus lengths are re-read from the labelled strings as hex byte
            // counts and then doubled. For example, MOD SIZE 80 gives 128 bytes, which is 256 hex
            // characters.
            String exponentStr = readContentFromHex(hexString, currentIndexHex, (int) Long.parseLong(expSizeStr.split(":")[1].trim(),
                    16) * 2);
            currentIndexHex = currentIndexHex + (int) Long.parseLong(expSizeStr.split(":")[1].trim(),
                    16) * 2;
            exponentStr = EXPONENT + DELIMITER + exponentStr;

            String modulusStr = readContentFromHex(hexString, currentIndexHex, (int) Long.parseLong(modSizeStr.split(":")[1].trim(),
                    16) * 2);
            currentIndexHex = currentIndexHex + (int) Long.parseLong(modSizeStr.split(":")[1].trim(),
                    16) * 2;
            modulusStr = MODULUS + DELIMITER + modulusStr;

            // Every field, the size bytes included, is written as a LABEL: hex line in record
            // order. generateByteArrayFromFile relies on this order to rebuild the bytes.
            readableFile.append(ridStr)
                    .append("\n")
                    .append(indexStr)
                    .append("\n")
                    .append(expSizeStr)
                    .append("\n")
                    .append(modSizeStr)
                    .append("\n")
                    .append(exponentStr)
                    .append("\n")
                    .append(modulusStr)
                    .append("\n");
        }
        //write to readable file
        brwFile.append(readableFile.toString());
        brwFile.close();
    }

    private static String readContentFromHex(String hex, int startIndex, int size) {
        return hex.substring(startIndex, startIndex + size);
    }


    private static void generateByteArrayFromFile() throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(GENERATED_READABLE_FILE));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Every line must contain a colon followed by hex. The label is dropped and the lines are
        // decoded in file order.
        String st = br.readLine();
        while (st != null) {
            // Size lines are copied as written, not recomputed. Editing an exponent or modulus
            // therefore needs its size line changed to match.
            bos.write(ByteUtils.fromHexString(st.split(":")[1].trim()));
            st = br.readLine();
        }
        br.close();
        File file = new File(UPDATED_CAPK_KEY_FILE);
        file.createNewFile();
        OutputStream outputStream = new FileOutputStream(file);
        outputStream.write(bos.toByteArray());
        outputStream.close();
    }
}
