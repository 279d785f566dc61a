package com.calvotro.core.external.tlv.amadis;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.TypelessTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class transforms a group of data objects into the file configurations for the Amadis kernel
 */
public class FileGenerator {
    
    private final static byte HEADER_VERSION = (byte) 0xAA;
    
    private List<ProcessingElement> processing;
    /**
     * Defaults are empty, except processing, which must be set before getProcessingFile,
     * getAidIndex or getCtlsAidIndex, or those calls throw NullPointerException.
     */
    private List<EntryPointElement> entryPoint = new LinkedList<EntryPointElement>();
    private Map<String, TypelessTag> terminal = new HashMap<String, TypelessTag>();
    /**
     * Empty containers encode to zero bytes, which the DRL getters treat as no DRL data.
     */
    private BerTlv amexDrl = BerTlv.createTlvContainer();
    private BerTlv visaDrl = BerTlv.createTlvContainer();
    private String tagDatabase;

    /*
     * Describes a single entry point: kernel, contactless AID index, transaction type and its TLV data
     */
    public static final class EntryPointElement {
        byte contactlessAIDIndex;
        AmadisTypes.Kernel kernelId;
        AmadisTypes.TxType transactionTypeId;
        List<TypelessTag> tlvData;
    }

    /*
     * Describes the processing configuration tags of a single AID
     */
    static final class ProcessingElement {
        String aid;
        boolean isContactless;
        Map<String, TypelessTag> tags;
        public ProcessingElement(String aid, Map<String, TypelessTag> tags) {
            this.aid = aid;
            this.tags = tags;
            this.isContactless = false;
        }
        public ProcessingElement(String aid, Map<String, TypelessTag> tags, boolean isContactless) {
            this.aid = aid;
            this.tags = tags;
            this.isContactless = isContactless;
        }
    }
    
    public byte[] getTerminalFile() {
        StringBuffer sb = new StringBuffer();
        for(TypelessTag tag: terminal.values()) {
            // Body is built as a hex string and converted to bytes once in generateFileHeader;
            // order follows the HashMap iteration order.
            sb.append(tag.toTLV());
        }
        return generateFileHeader(sb);
    }
    
    public byte[] getProcessingFile() {
        StringBuffer sb = new StringBuffer();
        for (ProcessingElement processingElement : processing) {
            StringBuffer sbProcessingElement = new StringBuffer();
            for (TypelessTag tag : processingElement.tags.values()) {
                sbProcessingElement.append(tag.toTLV());
            }
            byte[] tlvContent = ByteUtils.fromHexString(sbProcessingElement.toString());
            // Each AID's tags are wrapped in one 0xFF33 template.
            sb.append(ByteUtils.byteArrayToHexString(new BerTlv(0xFF33, tlvContent).getTlvByteArray()));
        }
        return generateFileHeader(sb);
    }
    
    public byte[] getEntryPointFile() {
        StringBuffer sb = new StringBuffer();
        for (EntryPointElement entryPointElement : entryPoint) {
            // Incomplete entries are skipped silently rather than written partially.
            if (entryPointElement.transactionTypeId == null || entryPointElement.kernelId == null || entryPointElement.tlvData == null) {
                continue;
            }
            StringBuffer sbProcessingElement = new StringBuffer();
            for (TypelessTag tag : entryPointElement.tlvData) {
                sbProcessingElement.append(tag.toTLV());
            }
            BerTlv content = new BerTlv(0xDF0F, ByteUtils.fromHexString(sbProcessingElement.toString()));
            // Header bytes are, in order, kernel ID, contactless AID index and transaction type
            // ID.
            BerTlv header = new BerTlv(0xDF0E, new byte[]{entryPointElement.kernelId.getKernelId(),
                    entryPointElement.contactlessAIDIndex,
                    entryPointElement.transactionTypeId.getTxId()});
            BerTlv tlvElement = new BerTlv(0xFF35);
            tlvElement.addChild(header);
            tlvElement.addChild(content);
            sb.append(ByteUtils.byteArrayToHexString(tlvElement.getTlvByteArray()));
        }
        return generateFileHeader(sb);
    }
    

    /**
     * Returns the Amex DRL file, or null if there is no DRL data
     * @return
     */
    public byte[] getAmexDrlFile() {
        byte[] tlvBytes = amexDrl.getTlvByteArray();
        if (tlvBytes.length == 0) {
            // No DRL data available
            return null;
        }
        return generateFileHeader(new StringBuffer().append(ByteUtils.byteArrayToHexString(tlvBytes)));
    }

    public byte[] getVisaDrlFile() {
        byte[] tlvBytes = visaDrl.getTlvByteArray();
        if (tlvBytes.length == 0) {
            // No DRL data available
            return null;
        }
        return generateFileHeader(new StringBuffer().append(ByteUtils.byteArrayToHexString(tlvBytes)));
    }

    public String getTagDatabase() {
        return tagDatabase;
    }

    /**
     * Adds or replaces a terminal configuration tag
     * @param tagId String tag identifier in hex - for example: "DF8104"
     * @param value
     * @throws InvalidParameterException if tagId is null or is not a known tag
     */
    public void updateTerminalConfigByTagId(String tagId, byte[] value) throws InvalidParameterException {
        AmadisTypes.AmadisTag amadisTag = AmadisTypes.AmadisTag.findByTagId(tagId);
        // findByTagId runs before the null check, so a null tagId reaches it first.
        if (tagId == null || amadisTag == null) {
            throw new InvalidParameterException("Tag: "  + tagId + " is not a valid TERMINAL tag!");
        }
        terminal.put(tagId, new TypelessTag(amadisTag.getValue(), value));
    }
    
    /**
     * Adds or replaces a processing configuration tag for an Aid
     * @param aid String AID in hex - for example: "A000000025010402"
     * @param tagId String tag identifier in hex - for example: "DF8104"
     * @param value
     * @throws InvalidParameterException if aid does not match any processing AID, or if tag is not a known tag
     */
    public void updateProcessingConfig(String aid, String tagId, byte[] value) throws InvalidParameterException {
        int index = getAidIndex(aid);
        if (index == -1) {
            throw new InvalidParameterException("AID: " + aid + " Not found!");
        }
        AmadisTypes.AmadisTag amadisTag = AmadisTypes.AmadisTag.findByTagId(tagId);
        if (amadisTag == null) {
            throw new InvalidParameterException("Tag: "  + tagId + " is not a valid PROCESSING tag!");
        }
        processing.get(index).tags.put(tagId, new TypelessTag(amadisTag.getValue(), value));
    }

    /**
     * Provides the index in processing AID list of given AID
     * @param aid AID in String format - for example: "A000000025010402"
     * @return index of the given aid, or -1 if not found
     */
    public int getAidIndex(String aid) {
        int index;
        for (index = 0; index < processing.size(); index++) {
            if (processing.get(index).aid.equals(aid)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The returned index is 1-based and counts only contactless AIDs, unlike the 0-based
     * getAidIndex.
     */
    public int getCtlsAidIndex(final String aid) {
        int index = 0;
        for (ProcessingElement entry : processing) {
            if (entry.isContactless) {
                index++;
                if (entry.aid.equals(aid)) {
                    return index;
                }
            }
        }
        return -1;
    }

    public void setProcessing(List<ProcessingElement> processing) {
        this.processing = processing;
    }

    public void setEntryPoint(List<EntryPointElement> entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void setTerminal(Map<String, TypelessTag> terminal) {
        this.terminal = terminal;
    }

    public void setAmexDrl(BerTlv amexDrl) {
        this.amexDrl = amexDrl;
    }

    public void setVisaDrl(BerTlv visaDrl) {
        this.visaDrl = visaDrl;
    }

    public void setTagDatabase(String tagDatabase) {
        this.tagDatabase = tagDatabase;
    }

    /**
     * Calculates SHA1 checksum of the given file body and returns the concatenation
     * of the header version byte, the SHA1 checksum and the body of the file
     * @param fileBody
     * @return
     */
    private byte[] generateFileHeader(StringBuffer fileBody) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Version byte is written first, so on a hashing or conversion failure the result is just
        // that byte and no exception reaches the caller.
        bos.write(HEADER_VERSION);
        try {
            byte[] fileBodyBytes = ByteUtils.fromHexString(fileBody.toString());
            byte[] checksum = ByteUtils.calculateSHA1(fileBodyBytes);
            bos.write(checksum);
            bos.write(fileBodyBytes);
            return bos.toByteArray();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

}
