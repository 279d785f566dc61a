/*
 * Holds the tags of one terminal configuration or transaction in three lists: EMV, contactless and
 * custom. Tags are added one at a time by kind, copied from another collection, or parsed from a
 * length-prefixed modified TLV buffer, a plain BER buffer or a modified TLV buffer with fixed tag
 * width. toBuffer writes the three lists back into the same layout that fromBuffer reads.
 * toTransactionData reads values through the find methods and builds a TransactionData, including
 * a CVM result derived from the CVM results tag and the custom CONTACTLESS_CVM tag. The lists are
 * copy-on-write, so a caller can iterate over them while another thread adds or removes tags.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TransactionData;
import com.calvotro.core.api.terminal.fd40.TransactionData.CvmResult;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calvotro.core.external.tlv.emv.Type.*;

/**
 * Combined collection of EMV, Contactless and Custom tags. Handles serialization/deserialization to buffers.
 * <p/>
 * Buffer format [total tlv size(short) | EMV tlv size(short) | contactless tlv size(short) | EMV tlv | contactless tlv | custom tlv],
 * each tlv entry being tag(2 bytes, 4 bytes for contactless) length(short) value
 */
public class TagCollection {

    /**
     * Controls addTagsWithStrategy: skip a tag whose tag bytes are already in the target list, or
     * append every tag.
     */
    public enum DuplicateStrategy {
        SKIP_DUPLICATES,
        ADD_DUPLICATES
    }

    /**
     * The list a parsed tag is put into. fromBuffer picks it from where the entry sits in the
     * buffer, not from the tag itself.
     */
    public enum ConfigRegion {
        EMV,
        CONTACTLESS,
        CUSTOM,
    }

    /**
     * filterTag returning true drops the tag from a container string. The two flags decide whether
     * toTransactionData passes the filter to the ICC container, the MSR container, or both.
     */
    public interface TagContainerFilter {
        boolean filterTag(Tag tag, TagCollection tagCollection);
        boolean isAppliedsToEmvContainer();
        boolean isAppliesToMsrContainer();
    }

    /**
     * Width in bytes of every length field: the three header shorts in toBuffer and fromBuffer,
     * and the length after each tag in the modified TLV formats.
     */
    private static final int MODIFIED_TLV_LENGTH_LENGTH = 2;

    /**
     * Copy-on-write, so adding or removing tags never breaks an iteration that is already running.
     * The getters return these live lists, not copies.
     */
    protected final List<Tag> tagsEmv = new CopyOnWriteArrayList<Tag>();
    protected final List<Tag> tagsCustom = new CopyOnWriteArrayList<Tag>();
    protected final List<Tag> tagsContactless = new CopyOnWriteArrayList<Tag>();

    public TagCollection() {
    }

    /**
     * Copies the tag references of the other collection into the matching lists; a null argument
     * gives an empty collection.
     */
    public TagCollection(TagCollection tagCollection) {
        addAll(tagCollection);
    }

    public TagCollection(byte[] buffer) {
        fromBuffer(buffer);
    }

    /**
     * The buffer is parsed first, so its tags win, and the BER defaults only add EMV tags whose
     * type is still missing.
     */
    public TagCollection(byte[] buffer, byte[] defaults) {
        this(buffer);
        applyDefaults(defaults);
    }

    public TagCollection(TagCollection tc, byte[] defaults) {
        this(tc);
        applyDefaults(defaults);
    }

    public List<Tag> getTagsEmv() {
        return tagsEmv;
    }

    public List<Tag> getTagsCustom() {
        return tagsCustom;
    }

    public List<Tag> getTagsContactless() {
        return tagsContactless;
    }

    /**
     * Add all tags from the other TagCollection
     *
     * @param tc the collection to copy the tags from, ignored if null
     */
    public void addAll(TagCollection tc) {
        // Appends in list order with no duplicate check, so a tag already present appears twice
        // afterwards.
        if (tc != null) {
            tagsEmv.addAll(tc.tagsEmv);
            tagsCustom.addAll(tc.tagsCustom);
            tagsContactless.addAll(tc.tagsContactless);
        }
    }

    /**
     * Same as addAll(TagCollection), but each region is merged through addTagsWithStrategy, so
     * SKIP_DUPLICATES compares tag bytes only within the same region.
     */
    public void addAll(TagCollection tc, DuplicateStrategy strategy) {
        if (tc != null) {
            addTagsWithStrategy(tc.tagsEmv, tagsEmv, strategy);
            addTagsWithStrategy(tc.tagsContactless, tagsContactless, strategy);
            addTagsWithStrategy(tc.tagsCustom, tagsCustom, strategy);
        }
    }

    /**
     * Does nothing if any argument is null. Under ADD_DUPLICATES every tag is appended, even one
     * with null tag bytes.
     */
    public static void addTagsWithStrategy(List<Tag> tagsToAdd,
                                           List<Tag> toCollection,
                                           DuplicateStrategy strategy) {
        if (toCollection != null && tagsToAdd != null && strategy != null) {
            switch (strategy) {
                case ADD_DUPLICATES: {
                    toCollection.addAll(tagsToAdd);
                    break;
                }
                case SKIP_DUPLICATES: {
                    // The set of existing tag keys is built once, before anything is added, so two
                    // equal tags within tagsToAdd are both added. Tags with null tag bytes are
                    // skipped on both sides.
                    Set<String> existingTags = new HashSet<String>();
                    for (Tag tag : toCollection) {
                        byte[] tagBytes = tag.getTag();
                        if (tagBytes != null) {
                            existingTags.add(Type.bytesToHexString(tagBytes));
                        }
                    }
                    for (Tag tag : tagsToAdd) {
                        byte[] tagBytes = tag.getTag();
                        if (tagBytes != null) {
                            // Tags are compared by the hex text of their tag bytes. For example,
                            // if the target already holds a tag with bytes 9F 02, a source tag
                            // with the same bytes is skipped whatever its value.
                            if (!existingTags.contains(Type.bytesToHexString(tagBytes))) {
                                toCollection.add(tag);
                            }
                        }
                    }
                    break;
                }
                default: {
                    // same as ADD_DUPLICATES
                    toCollection.addAll(tagsToAdd);
                }
            }
        }
    }

    /**
     * Routes each tag through addTag; a null list throws, and null tags or tags without tag bytes
     * are skipped without notice.
     */
    public void addAll(List<Tag> tags) {
        for (Tag t : tags) {
            addTag(t);
        }
    }

    /**
     * Returns false for a null tag or a tag without tag bytes. Contactless is checked before
     * custom, so a tag that is both ends up in the contactless list, which is where
     * findContactlessCustomTag looks.
     */
    public boolean addTag(Tag tag) {
        if (tag != null) {
            if (tag.getTag() == null) {
                return false;
            }
            if (tag.isContactless()) {
                return tagsContactless.add(tag);
            } else if (tag.isCustom()) {
                return tagsCustom.add(tag);
            } else {
                return tagsEmv.add(tag);
            }
        }
        return false;
    }

    //region Remove
    /**
     * Remove the specified tag, search for the tag value within the emv,
     * contactless and custom region, may get multiple hits! Feature deprecated!
     * Use explicit removal methods instead.
     *
     * @param tag the tag type to remove
     * @return true if any tags were removed.
     *
     * @deprecated Use the region specific 'remove' methods instead.
     *
     */
    @Deprecated
    public boolean removeTag(Type tag) {
        if (tag != null) {
            return removeTags(Collections.singletonList(tag));
        }
        return false;
    }

    /**
     * Remove the specified tags, search for the tags value within the emv,
     * contactless and custom region, may get multiple hits! Feature deprecated!
     * Use explicit removal methods instead.
     *
     * @param tags the tag types to remove
     * @return true if any tags were removed.
     *
     * @deprecated Use the region specific 'remove' methods instead.
     *
     */
    @Deprecated
    public boolean removeTags(List<Type> tags) {
        // Builds probe tags from each Type: normal-width ones for the EMV and custom lists, and
        // ones created with the contactless flag for the contactless list, because the tag bytes
        // they are compared by differ in width.
        if (tags != null && !tags.isEmpty()) {
            boolean removeHit = false;
            List<Tag> transientTagList = new LinkedList<Tag>();
            for (Type t: tags) {
                transientTagList.add(new Tag(t));
            }

            // un-optimized, assume all tags may exist in every region
            // EMV
            removeHit |= removeEmvTags(transientTagList);
            // Custom (EMV)
            removeHit |= removeCustomTags(transientTagList);
            // Contactless
            transientTagList = new LinkedList<Tag>();
            for (Type t: tags) {
                transientTagList.add(new Tag(t, true));
            }
            removeHit |= removeContactlessTags(transientTagList);
            removeHit |= removeContactlessCustomTags(transientTagList);

            return removeHit;
        }
        return false;
    }

    /**
     * Tags are matched on their tag bytes alone, so every entry with the same tag is removed
     * whatever its value.
     */
    public boolean removeEmvTags(List<Tag> tags) {
        return removeTags(tags, tagsEmv);
    }

    public boolean removeCustomTags(List<Tag> tags) {
        return removeTags(tags, tagsCustom);
    }

    public boolean removeContactlessTags(List<Tag> tags) {
        return removeTags(tags, tagsContactless);
    }

    public boolean removeContactlessCustomTags(List<Tag> tags) {
        return removeTags(tags, tagsContactless);
    }

    /**
     * Null or empty probes remove nothing and return false. Matches are collected first and
     * removed in one call afterwards, so the list being scanned is not changed during the loop.
     * The result is whatever removeAll reports about the list changing.
     */
    private boolean removeTags(List<Tag> tags, List<Tag> fromTags) {
        if (tags == null || tags.isEmpty()) {
            return false;
        }

        List<Tag> removeList = new LinkedList<Tag>();
        for (Tag f: fromTags) {
            for (Tag t: tags) {
                if (Arrays.equals(f.getTag(), t.getTag())) {
                    removeList.add(f);
                }
            }
        }
        return fromTags.removeAll(removeList);
    }
    //endregion Remove

    private void addTagInternal(Tag tag, ConfigRegion configRegion) {
        // A null region drops the tag without notice. Any region other than CONTACTLESS and CUSTOM
        // goes to the EMV list.
        if (configRegion == null) {
            return;
        }
        if (configRegion == ConfigRegion.CONTACTLESS) {
            tagsContactless.add(tag);
        } else if (configRegion == ConfigRegion.CUSTOM) {
            tagsCustom.add(tag);
        } else {
            tagsEmv.add(tag);
        }
    }

    /**
     * Matches either the same Type or the tag bytes that TypelessTag gives for the type, so a tag
     * parsed with raw bytes is still found. Returns the first match in list order, or null.
     */
    public Tag findCustomTag(Type tag) {
        Tag ret = null;

        TypelessTag tempTag = new TypelessTag(tag);
        byte[] tagBytes = tempTag.getTag();

        for (Tag t : tagsCustom) {
            if ((t.type == tag || Arrays.equals(t.getTag(), tagBytes))
                    && t.isCustom()) {
                ret = t;
                break;
            }
        }

        return ret;
    }

    /**
     * Same matching as findCustomTag but returns every match, in list order; the list is empty if
     * none match.
     */
    public List<Tag> findCustomTags(Type tag) {
        List<Tag> retVal = new ArrayList<Tag>();

        TypelessTag tempTag = new TypelessTag(tag);
        byte[] tagBytes = tempTag.getTag();

        for (Tag t : tagsCustom) {
            if ((t.type == tag || Arrays.equals(t.getTag(), tagBytes))
                    && t.isCustom()) {
                retVal.add(t);
            }
        }

        return retVal;
    }


    /**
     * The probe bytes are built with the contactless flag so their width matches contactless tags.
     * All matches are returned, custom or not.
     */
    public List<Tag> findContactlessTags(Type tag) {
        List<Tag> ret = new ArrayList<Tag>();

        TypelessTag tempTag = new TypelessTag(tag, true);
        byte[] tagBytes = tempTag.getTag();

        for (Tag t : tagsContactless) {
            if ((t.type == tag || Arrays.equals(t.getTag(), tagBytes))) {
                ret.add(t);
            }
        }

        return ret;
    }

    /**
     * Like findContactlessTags, but only tags flagged as custom are kept.
     */
    public List<Tag> findContactlessCustomTag(Type tag) {
        List<Tag> ret = new ArrayList<Tag>();

        TypelessTag tempTag = new TypelessTag(tag, true);
        byte[] tagBytes = tempTag.getTag();

        for (Tag t : tagsContactless) {
            if ((t.type == tag || Arrays.equals(t.getTag(), tagBytes))
                    && t.isCustom()) {
                ret.add(t);
            }
        }

        return ret;
    }

    /**
     * First EMV-list tag matching the type or its tag bytes and not flagged custom, or null.
     * parseTagValue and applyDefaults rely on this first-match rule.
     */
    public Tag findEmvTag(Type type) {
        Tag ret = null;
        TypelessTag tempTag = new TypelessTag(type);
        byte[] tagBytes = tempTag.getTag();
        for (Tag t : tagsEmv) {
            if ((t.type == type || Arrays.equals(t.getTag(), tagBytes))
                    && !t.isCustom()) {
                ret = t;
                break;
            }
        }

        return ret;
    }

    public List<Tag> findEmvTags(Type tag) {
        List<Tag> retVal = new ArrayList<Tag>();

        TypelessTag tempTag = new TypelessTag(tag);
        byte[] tagBytes = tempTag.getTag();

        for (Tag t : tagsEmv) {
            if ((t.type == tag || Arrays.equals(t.getTag(), tagBytes))
                    && !t.isCustom()) {
                retVal.add(t);
            }
        }

        return retVal;
    }

    /**
     * Without a filter, every EMV-list tag whose type is in Type.msrContainerTags is included.
     */
    public String toMsrContainerString() {
        return toMsrContainerString(null);
    }

    public String toMsrContainerString(TagContainerFilter filter) {
        return toContainerString(Arrays.asList(Type.msrContainerTags), filter);
    }

    /**
     * A null or empty buffer changes nothing. Only tags that fromBufferBER puts into the EMV list
     * are looked at, so defaults routed to the custom or contactless list are dropped.
     */
    private void applyDefaults(byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            TagCollection defaults = TagCollection.fromBufferBER(buffer);
            List<Tag> defaultTags = defaults.getTagsEmv();
            for (Tag t : defaultTags) {
                // Checked against the live list, so a default is skipped when the same type was
                // already present or was added earlier in this loop; existing values always win
                // over defaults.
                if (findEmvTag(t.type) == null) {
                    tagsEmv.add(t);
                }
            }
        }
    }

    public String toIccContainerString() {
        return toIccContainerString(null);
    }

    public String toIccContainerString(TagContainerFilter filter) {
        return toContainerString(Arrays.asList(Type.iccContainerTags), filter);
    }

    /**
     * Only the EMV list is scanned, in list order. A tag without a Type is looked up by its bytes,
     * and a tag is appended as its toTLV text unless the filter returns true for it.
     */
    public String toContainerString(List<Type> includeTypeSet, TagContainerFilter filter) {
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tagsEmv) {
            Type type = tag.type != null ? tag.type : Type.findByTag(tag.getTag());
            if (includeTypeSet.contains(type)) {
                if (filter == null || !filter.filterTag(tag, this)) {
                    sb.append(tag.toTLV());
                }
            }
        }
        return sb.toString();
    }

    public TransactionData toTransactionData(boolean emvContainer,
                                             boolean msrContainer, boolean debugMode) {
        return toTransactionData(emvContainer, msrContainer, debugMode, null);
    }

    /**
     * Fills a new TransactionData from the EMV tags, and for some fields from the custom tags,
     * then adds the optional containers, a brand-specific CVM override and the offline spending
     * amount. The steps run in a fixed order because later steps overwrite fields set earlier.
     */
    public TransactionData toTransactionData(boolean emvContainer,
                                             boolean msrContainer, boolean debugMode, TagContainerFilter containerFilter) {
        TransactionData td = new TransactionData();

        // -----------------------------------------------------------
        // EMV
        // -----------------------------------------------------------

        td.iccApplicationIdentifierCard = parseTagValue(DEDICATED_FILE_DF_NAME);

        // The card AID tag, when present, overwrites the value just taken from the DF name tag, so
        // the DF name is only a fallback.
        String aidCard = parseTagValue(APPLICATION_IDENTIFIER_AID_CARD);
        if (aidCard != null) {
            td.iccApplicationIdentifierCard = aidCard;
        }
        td.iccApplicationIdentifierTerminal = parseTagValue(APPLICATION_IDENTIFIER_AID_TERMINAL);

        // map the CVM code (lower six bits of the first CVM results byte) to a CVM result
        Tag cvmTag = findEmvTag(CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS);
        // getData()[0] assumes the CVM results value has at least one byte. For example, a first
        // byte of 0x42 masks to 0x02 and gives ONLINE_PIN; 0x5E masks to 0x1E and gives SIGNATURE.
        if (null != cvmTag) {
            switch ((byte) (cvmTag.getData()[0] & 0x3F)) {
                case 0x00:
                    td.cvmResult = CvmResult.CVM_FAILED;
                    break;
                case 0x01:
                case 0x04:
                    // For codes 0x01 and 0x04 the custom CONTACTLESS_CVM tag can only promote the
                    // result to DEVICE; any other outcome, including null, stays PIN.
                    CvmResult result = applyCVMOutParam(td);
                    if (result == CvmResult.DEVICE) {
                        td.cvmResult = CvmResult.DEVICE;
                    } else {
                        td.cvmResult = CvmResult.PIN;
                    }
                    break;
                case 0x03:
                    td.cvmResult = CvmResult.SIGNATURE_AND_PIN;
                    break;
                case 0x1E:
                    td.cvmResult = CvmResult.SIGNATURE;
                    break;
                case 0x1F:
                    td.cvmResult = CvmResult.NO_CVM_REQUIRED;
                    break;
                case 0x02:
                    td.cvmResult = CvmResult.ONLINE_PIN;
                    break;
                case 0x3F:
                    td.cvmResult = CvmResult.NO_CVM_REQUIRED;
                    break;
                case 0x05:
                    td.cvmResult = CvmResult.SIGNATURE_AND_PIN;
                    break;
                default:
                    td.cvmResult = CvmResult.NO_CVM_REQUIRED;
            }
        } else {
            // no CVM results tag, get the CVM result from the CVM OUT param
            td.cvmResult = applyCVMOutParam(td);
        }

        // The masked track 2 is read only from the custom list, as its raw hex.
        Tag tmp = findCustomTag(MASKED_TRACK_2);
        if (null != tmp) {
            td.iccMaskedEmv57 = tmp.getDataHex();
        }

        td.iccApplicationInterchangeProfile = parseTagValue(APPLICATION_INTERCHANGE_PROFILE);
        td.iccApplicationPanSequenceNumber = parseTagValue(APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER);
        td.iccApplicationExpirationDate = parseTagValue(APPLICATION_EXPIRATION_DATE);
        td.iccApplicationEffectiveDate = parseTagValue(APPLICATION_EFFECTIVE_DATE);
        td.iccAmountAuthorized = parseTagValue(AMOUNT_AUTHORISED_NUMERIC);
        td.iccAmountOther = parseTagValue(AMOUNT_OTHER_NUMERIC);
        // This local is never read again in this method.
        String amount = td.iccAmountAuthorized;
        td.iccTransactionCurrencyCode = parseTagValue(TRANSACTION_CURRENCY_CODE);
        td.iccTransactionCurrencyExponent = parseTagValue(TRANSACTION_CURRENCY_EXPONENT);
        td.iccApplicationUsageControl = parseTagValue(APPLICATION_USAGE_CONTROL);
        td.iccIssuerActionCodeDefault = parseTagValue(ISSUER_ACTION_CODE_DEFAULT);
        td.iccIssuerActionCodeDenial = parseTagValue(ISSUER_ACTION_CODE_DENIAL);
        td.iccIssuerActionCodeOnline = parseTagValue(ISSUER_ACTION_CODE_ONLINE);
        td.iccApplicationLabel = parseTagValue(APPLICATION_LABEL);
        td.iccApplicationCryptogram = parseTagValue(APPLICATION_CRYPTOGRAM);
        td.iccApplicationTransactionCounter = parseTagValue(APPLICATION_TRANSACTION_COUNTER_ATC);
        td.iccApplicationVersionNumber = parseTagValue(APPLICATION_VERSION_NUMBER);
        td.iccCryptogramInformationData = parseTagValue(CRYPTOGRAM_INFORMATION_DATA);
        td.iccCvmResults = parseTagValue(CARDHOLDER_VERIFICATION_METHOD_CVM_RESULTS);
        td.iccInterfaceDeviceSerialNumber = parseTagValue(INTERFACE_DEVICE_IFD_SERIAL_NUMBER);
        td.terminalID = parseTagValue(TERMINAL_IDENTIFICATION);
        td.issuerCountryCode = parseTagValue(ISSUER_COUNTRY_CODE);
        td.iccIssuerApplicationData = parseTagValue(ISSUER_APPLICATION_DATA);
        td.iccPosEntryModeCode = parseTagValue(POINTOFSERVICE_POS_ENTRY_MODE);
        td.iccTerminalCapabilities = parseTagValue(TERMINAL_CAPABILITIES);
        td.iccTerminalCountryCode = parseTagValue(TERMINAL_COUNTRY_CODE);
        td.iccTerminalType = parseTagValue(TERMINAL_TYPE);
        td.iccTvr = parseTagValue(TERMINAL_VERIFICATION_RESULTS);
        td.iccTransactionDate = parseTagValue(TRANSACTION_DATE);
        td.iccTsi = parseTagValue(TRANSACTION_STATUS_INFORMATION);
        td.iccTransactionType = parseTagValue(TRANSACTION_TYPE);
        td.iccUnpredictableNumber = parseTagValue(UNPREDICTABLE_NUMBER);
        td.iccTransactionTime = parseTagValue(TRANSACTION_TIME);
        td.iccAdditionalTerminalCapabilities = parseTagValue(ADDITIONAL_TERMINAL_CAPABILITIES);
        td.iccTransactionCategoryCode = parseTagValue(TRANSACTION_CATEGORY_CODE);
        td.iccIssuerApplicationPreferredName = parseTagValue(APPLICATION_PREFERRED_NAME);
        td.iccCardholderName = parseTagValue(CARDHOLDER_NAME);
        td.iccIssuerCodeTableIndex = parseTagValue(ISSUER_CODE_TABLE_INDEX);
        td.iccIssuerScripts = parseTagValue(ISSUER_SCRIPTS);
        td.iccIssuerScriptResults = parseTagValue(ISSUER_SCRIPT_RESULTS);
        td.schemePunATC = parseTagValue(PUNATC_T2);
        td.schemeThirdPartyData = parseTagValue(THIRD_PARTY_DATA);
        td.schemeMerchantCustomData = parseTagValue(Type.MERCHANT_CUSTOM_DATA);
        // A fixed value, not read from any tag.
        td.schemeTerminalEntryCapability = Type.bytesToHexString(new byte[] {(byte) 0x05});
        // Custom fields fall back to the custom list when no EMV-list tag of that type exists; see
        // parseTagValue.
        td.forcedAcceptanceIndicator = parseTagValue(FORCED_ACCEPTANCE_INDICATOR, true);
        // -----------------------------------------------------------
        // Debug
        // -----------------------------------------------------------

        if (debugMode) {
            // These fields are filled only in debug mode and stay unset otherwise.
            td.debugAuthorisationResponseCode = parseTagValue(AUTHORISATION_RESPONSE_CODE);
            td.debugAmountAuthorizedBinary = parseTagValue(AMOUNT_AUTHORISED_BINARY);
            td.debugAmountOtherBinary = parseTagValue(AMOUNT_OTHER_BINARY);
            td.debugApplicationPan = parseTagValue(APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN);
            td.debugTrack2EquivalentData = parseTagValue(TRACK_2_EQUIVALENT_DATA);
            td.debugTransactionStatusInformation = parseTagValue(TRANSACTION_STATUS_INFORMATION);
            td.debugPlainTrack1 = parseTagValue(PLAIN_TRACK_1, true);
            td.debugPlainTrack2 = parseTagValue(PLAIN_TRACK_2, true);
            td.debugForcedAcceptanceIndicator = parseTagValue(FORCED_ACCEPTANCE_INDICATOR
                    , true);
            td.debugMerchantIdentifier = parseTagValue(MERCHANT_IDENTIFIER);
            td.debugMerchantName = parseTagValue(MERCHANT_NAME_AND_LOCATION);

        }

        // The first source present wins: track 2, then track 1, then manual entry. Each KSN is
        // taken from the tag paired with that source, so the data and the KSN always come from the
        // same kind of entry.
        if (parseTagValue(SRED_DATA_TRACK2, true) != null) {
            td.sred = parseTagValue(SRED_DATA_TRACK2, true);
            td.ksn = parseTagValue(SRED_DATA_KSN_2, true);
        } else if (parseTagValue(SRED_DATA_TRACK1, true) != null) {
            td.sred = parseTagValue(SRED_DATA_TRACK1, true);
            td.ksn = parseTagValue(SRED_DATA_KSN_1, true);
        } else if (parseTagValue(SRED_MANUAL_DATA, true) != null) {
            td.sred = parseTagValue(SRED_MANUAL_DATA, true);
            td.ksn = parseTagValue(SRED_MANUAL_KSN, true);
        }

        // PIN block and its KSN are read separately from the data choice above and may both be
        // null.
        td.pinBlock = parseTagValue(SRED_PIN_BLOCK, true);
        td.pinBlockKsn = parseTagValue(SRED_PIN_BLOCK_KSN, true);

        // -----------------------------------------------------------
        // Containers and potential missing cvm data
        // -----------------------------------------------------------

        if (emvContainer) {
            // The caller's filter is passed on only if it declares it applies to this container;
            // otherwise every listed tag is included.
            TagContainerFilter filter = null;
            if (containerFilter != null && containerFilter.isAppliedsToEmvContainer()) {
                filter = containerFilter;
            }
            td.iccContainer = toIccContainerString(filter);
        }

        if (msrContainer) {
            TagContainerFilter filter = null;
            if (containerFilter != null && containerFilter.isAppliesToMsrContainer()) {
                filter = containerFilter;
            }
            td.msrContainer = toMsrContainerString(filter);
        }

        // For card AIDs starting with this prefix, a non-null result from the custom
        // CONTACTLESS_CVM tag replaces whatever the CVM results tag gave above. A null result
        // keeps the earlier value.
        if (td.iccApplicationIdentifierCard != null
                && td.iccApplicationIdentifierCard.startsWith("A000000003")) {
            // VISA AID
            CvmResult result = applyCVMOutParam(td);
            if (result != null) {
                td.cvmResult = result;
            }
        }

        Tag emvTag = findEmvTag(AVAILABLE_OFFLINE_SPENDING_AMOUNT);
        Double tagValue = null;

        // The hex text of the value is parsed as a decimal number and divided by 100. For example,
        // bytes 00 00 00 01 23 45 give "000000012345", so 12345 / 100 = 123.45.
        if (emvTag != null) {
            try {
                tagValue = Double.parseDouble(emvTag.getDataHex());
                tagValue = tagValue / 100.0;
            } catch (NumberFormatException e) {
                tagValue = null;
            }
        }

        // When the tag is missing or its text does not parse, the field keeps the default that
        // TransactionData gives it.
        if (tagValue != null) {
            td.availableOfflineSpendingAmount = tagValue;
        }

        return td;
    }

    /**
     * Returns null when the custom CONTACTLESS_CVM tag is missing. Otherwise the first byte of its
     * value decides: 0xFF goes through handleNotApplicable, and any other byte is mapped by
     * getCvmResultFromByte.
     */
    private CvmResult applyCVMOutParam(TransactionData data) {
        CvmResult result = null;
        Tag tag = findCustomTag(CONTACTLESS_CVM);
        if (tag != null) {
            byte val = tag.getData()[0];
            if (val == (byte) 0xFF) {
                result = handleNotApplicable(data);
            } else {
                result = getCvmResultFromByte(val);
            }
        }
        return result;
    }

    /**
     * Maps a CONTACTLESS_CVM byte to a result; any byte other than 0x01 to 0x04 gives null, which
     * callers treat as no override.
     */
    public static CvmResult getCvmResultFromByte(byte val) {
        CvmResult result = null;
        switch (val) {
            case 0x01:
                result = CvmResult.ONLINE_PIN;
                break;
            case 0x02:
                result = CvmResult.DEVICE;
                break;
            case 0x03:
                result = CvmResult.SIGNATURE;
                break;
            case 0x04:
                result = CvmResult.NO_CVM_REQUIRED;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Gives NO_CVM_REQUIRED only if the terminal AID or the card AID is one of the three Discover
     * identifiers; otherwise null. It must run after both AID fields of data are set.
     */
    private CvmResult handleNotApplicable(TransactionData data) {
        CvmResult result = null;
        if (isDiscover(data.iccApplicationIdentifierTerminal) || isDiscover(data.iccApplicationIdentifierCard)) {
            result = CvmResult.NO_CVM_REQUIRED;
        }
        return result;
    }

    /**
     * A null id gives false. Otherwise the hex string is turned into bytes and looked up with
     * ApplicationIdentifier.valueOf.
     */
    private boolean isDiscover(String id) {
        ApplicationIdentifier aid = null;
        if (id != null) {
            aid = ApplicationIdentifier.valueOf(
                    hexStringToByteArray(id));
        }
        return aid == ApplicationIdentifier.DISCOVER
                || aid == ApplicationIdentifier.DINERS_CLUB_DISCOVER
                || aid == ApplicationIdentifier.DISCOVER_COMMON_DEBIT_AID;
    }

    private String parseTagValue(Type type) {
        return parseTagValue(type, false);
    }

    /**
     * The EMV list is always searched first; the custom list only when customField is true.
     * Returns the value as hex, or null when no tag is found.
     */
    private String parseTagValue(Type type, boolean customField) {
        Tag tag = findEmvTag(type);
        if (tag != null) {
            return tag.getDataHex();
        } else if (customField) {
            tag = findCustomTag(type);
            if (tag != null) {
                return tag.getDataHex();
            }
        }
        return null;
    }

    /**
     * A tag whose toModifiedTLV throws is left out of the output without notice, so the written
     * region is shorter instead of the whole write failing.
     */
    private void writeTag(Tag tag, OutputStream os) throws IOException {
        byte[] data = null;
        try {
            data = tag.toModifiedTLV();
        } catch (Exception ignored) {
        }

        if (data != null) {
            os.write(data);
        }
    }

    protected byte[] toBuffer() throws IOException {
        return toBuffer(0);
    }

    /**
     * Each region is serialised into its own stream first, because the header needs the byte sizes
     * before any entry is written.
     */
    protected byte[] toBuffer(int toBufferSize) throws IOException {
        ByteArrayOutputStream baosEmv = new ByteArrayOutputStream();
        ByteArrayOutputStream baosCustom = new ByteArrayOutputStream();
        ByteArrayOutputStream baosContactless = new ByteArrayOutputStream();

        for (Tag tag : tagsEmv) {
            writeTag(tag, baosEmv);
        }
        for (Tag tag : tagsCustom) {
            writeTag(tag, baosCustom);
        }
        for (Tag tag : tagsContactless) {
            writeTag(tag, baosContactless);
        }

        int emvTLVLength = baosEmv.size();
        int contactlessTLVLength = baosContactless.size();
        int customTLVLength = baosCustom.size();

        // Each size is cast to short before adding, so a region of 32768 bytes or more turns
        // negative. toBufferSize extra bytes are counted in the total and allocated, and stay zero
        // after the custom block.
        int totalTLVLength = (short) emvTLVLength +
                (short) contactlessTLVLength +
                (short) customTLVLength + toBufferSize;

        // Three 2-byte header fields come before the data. For example, EMV 10 bytes, contactless
        // 8, custom 5 and toBufferSize 0 give total 23 and a 29-byte array.
        ByteBuffer buffer = ByteBuffer.allocate(totalTLVLength + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH);
        // Write total length
        buffer.putShort((short) totalTLVLength);
        // Write EMV total length
        buffer.putShort((short) emvTLVLength);
        // Write Contactless total length
        buffer.putShort((short) contactlessTLVLength);
        // The data order EMV, contactless, custom matches the region ranges fromBuffer uses. The
        // custom size is not in the header; the reader finds it as total minus EMV minus
        // contactless.
        buffer.put(baosEmv.toByteArray());
        buffer.put(baosContactless.toByteArray());
        buffer.put(baosCustom.toByteArray());

        return buffer.array();
    }

    public void fromBuffer(byte[] buffer) {
        // Reads with ByteBuffer's default big-endian order, the same order toBuffer writes with
        // putShort.
        fromBuffer(ByteBuffer.wrap(buffer));
    }

    protected void fromBuffer(ByteBuffer buffer) {
        // Read total length
        short totalLength = buffer.getShort();
        // Read EMV total length
        short emvTotalLength = buffer.getShort();
        // Read Contactless total length
        short contactlessTotalLength = buffer.getShort();

        // A zero or negative total leaves the collection unchanged, even though the three header
        // shorts have already been read.
        if (totalLength <= 0) {
            return;
        }

        // The position counts from the start of the buffer, header included, so every region range
        // below is offset by the 6 header bytes.
        int pos = MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH
                + MODIFIED_TLV_LENGTH_LENGTH;
        int tagLength = -1;
        int valueLength = -1;
        while (pos < (totalLength + MODIFIED_TLV_LENGTH_LENGTH
                + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH)) {
            byte[] rawTag;
            byte[] rawValue;

            // For example, with EMV 10 and contactless 8: positions 6 to 15 are EMV, 16 to 23
            // contactless, and 24 up to total plus 6 custom. pos starts at 6, so the pos != 0 test
            // always passes.
            boolean isContactlessTag = (((pos != 0) && ((pos >= (emvTotalLength + MODIFIED_TLV_LENGTH_LENGTH
                    + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH))
                    && (pos < (emvTotalLength + MODIFIED_TLV_LENGTH_LENGTH
                    + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH
                    + contactlessTotalLength)))));

            TagCollection.ConfigRegion configRegion;
            // The region depends only on where the entry starts, so an entry running over a region
            // boundary still belongs to the region it started in.
            if (pos < (emvTotalLength + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH
                    + MODIFIED_TLV_LENGTH_LENGTH)) {
                configRegion = TagCollection.ConfigRegion.EMV;
            } else if ((pos >= (emvTotalLength + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH
                    + MODIFIED_TLV_LENGTH_LENGTH))
                    && (pos < (emvTotalLength + MODIFIED_TLV_LENGTH_LENGTH + MODIFIED_TLV_LENGTH_LENGTH
                    + MODIFIED_TLV_LENGTH_LENGTH + contactlessTotalLength))) {
                configRegion = TagCollection.ConfigRegion.CONTACTLESS;
            } else {
                configRegion = TagCollection.ConfigRegion.CUSTOM;
            }

            // contactless tags are 4 bytes wide, all others 2
            tagLength = (isContactlessTag ? 4 : 2);
            // ByteBuffer.get throws BufferUnderflowException if the buffer ends before the tag,
            // length or value is complete.
            rawTag = new byte[tagLength];
            buffer.get(rawTag);
            pos += tagLength;

            valueLength = MODIFIED_TLV_LENGTH_LENGTH;
            pos += valueLength;
            int vallen = buffer.getShort();

            // The length is a signed short, so a value with its top bit set would be negative
            // here.
            valueLength = vallen;
            rawValue = new byte[valueLength];
            buffer.get(rawValue);
            pos += valueLength;

            // Known tags keep their Type; unknown ones are still kept with their raw tag bytes,
            // unlike the BER and modified TLV parsers, which drop them.
            Type type = findByTag(rawTag);
            if (type != null) {
                addTagInternal(new Tag(type, isContactlessTag, rawValue), configRegion);
            } else {
                addTagInternal(new Tag(rawTag, rawValue, isContactlessTag), configRegion);
            }
        }
    }

    /**
     * Parses short-form BER only: each length is one byte from 0 to 127, and anything else throws.
     * Unknown tags are skipped, and known ones are routed by addTag.
     */
    public static TagCollection fromBufferBER(byte[] berEncoded) {
        TagCollection returnVal = new TagCollection();
        int offset = 0;
        while (offset < berEncoded.length) {
            // get tag value
            int tagLength = 1;
            // need to check for F0-FF two byte tag types
            if ((berEncoded[offset] & 0x1F) == 0x1F) {
                tagLength = 2;
                // A first byte of 0xFF followed by a byte whose high nibble is all set ends
                // parsing, and the tags read so far are returned.
                if (((berEncoded[offset] & 0xFF) == 0xFF)
                        && (offset + 1 < berEncoded.length)
                        && ((berEncoded[offset + 1] & 0xF0) == 0xF0)) {
                    return returnVal;
                } else {
                    //check the next byte for 80, that means 3 byte
                    for (int index = offset + 1; index < offset + 10
                            && index < berEncoded.length; index++) {
                        if ((berEncoded[index] & 0x80) == 0x80) {
                            tagLength++;
                        } else {
                            break;
                        }
                    }
                }
            }

            // At least one byte must remain after the tag for the length, otherwise the buffer is
            // rejected.
            if (offset + tagLength >= berEncoded.length) {
                throw new IllegalArgumentException("Invalid BER buffer.");
            }

            byte[] tag = new byte[tagLength];
            System.arraycopy(berEncoded, offset, tag, 0, tagLength);
            offset += tagLength;

            // get length in the byte array to create value
            int len = berEncoded[offset];
            offset++;

            // Java bytes are signed, so a length byte of 0x80 or more reads as negative and is
            // rejected along with lengths that run past the end.
            if (len < 0 || len > berEncoded.length - offset) {
                throw new IllegalArgumentException("Invalid BER buffer.");
            }

            // get value in the byte array
            byte[] value = new byte[len];
            System.arraycopy(berEncoded, offset, value, 0, len);
            offset += len;

            // create a tag object
            Type key = Type.findByTag(tag);
            if (key != null) {
                returnVal.addTag(new Tag(key, value));
            }
        }
        return returnVal;
    }

    /**
     * Parsing a modified BER formated buffer that does not support multi tlv.
     *
     * @param berEncoded the buffer to parse
     * @param typeVal the size of each tag in bytes
     * @return the parsed tags, only tags of a known type are added
     */
    public static TagCollection fromBufferModifiedTLV(byte[] berEncoded, int typeVal) {
        TagCollection returnVal = new TagCollection();
        if (berEncoded != null) {
            int offset = 0;
            while (offset < berEncoded.length) {
                // A trailing fragment too short for a tag and its length ends parsing quietly and
                // keeps the tags already read, while a value running past the end throws.
                if (offset + typeVal + MODIFIED_TLV_LENGTH_LENGTH > berEncoded.length) {
                    //we don't have enough bytes to parse this part
                    return returnVal;
                }

                byte[] rawTag = new byte[typeVal]; // tag
                System.arraycopy(berEncoded, offset, rawTag, 0, typeVal);
                offset += typeVal;

                // The length is read from the two bytes after the tag by ByteUtils.byteArrayToInt.
                int rawLength = ByteUtils.byteArrayToInt(berEncoded, offset,
                        MODIFIED_TLV_LENGTH_LENGTH);
                offset += MODIFIED_TLV_LENGTH_LENGTH;

                // The offset is moved past the value before copying, so the bounds check covers
                // the whole value and the copy starts at offset minus rawLength.
                byte[] rawData = new byte[rawLength];
                offset += rawLength;
                if (berEncoded.length < offset) {
                    throw new IllegalArgumentException("Invalid modified TLV buffer.");
                }
                System.arraycopy(berEncoded, offset - rawLength, rawData, 0, rawLength);

                Type key = Type.findByTag(rawTag);
                if (key != null) {
                    // Every entry is built without the contactless flag, so typeVal only sets how
                    // many bytes are read, not which list the tag lands in.
                    returnVal.addTag(new Tag(key, rawData));
                }
            }
        }
        return returnVal;
    }

    /**
     * True only when all three lists are empty.
     */
    public boolean isEmpty() {
        return tagsEmv.isEmpty() && tagsCustom.isEmpty() && tagsContactless.isEmpty();
    }

    @Override
    public String toString() {
        // Lists each non-empty region under its own heading, one tag per line using the tag's
        // toString; empty regions are left out.
        StringBuilder stringBuilder = new StringBuilder();

        if (tagsEmv != null && tagsEmv.size() > 0) {
            stringBuilder.append("\tEMV:\n");
            for (Tag tag : tagsEmv) {
                stringBuilder.append("\t\t").append(tag).append("\n");
            }
        }
        if (tagsCustom != null && tagsCustom.size() > 0) {
            stringBuilder.append("\tCustom:\n");
            for (Tag tag : tagsCustom) {
                stringBuilder.append("\t\t").append(tag).append("\n");
            }
        }
        if (tagsContactless != null && tagsContactless.size() > 0) {
            stringBuilder.append("\tContactless:\n");
            for (Tag tag : tagsContactless) {
                stringBuilder.append("\t\t").append(tag).append("\n");
            }
        }

        return stringBuilder.append("}").toString();
    }
}
