/*
 * Parses a Nexo configuration from BER-TLV into one top-level tag collection and renders it as
 * several outbound byte formats: a tag database blob, a contact AID/terminal packet, a contactless
 * packet, a protocol packet and a CAPK list. Each getter reads only the shared `nexoTags`
 * collection. `updateConfig` and `deleteConfig` change that collection in place, so getters called
 * afterwards reflect the edits. `fromTagDatabase` goes the other way, rebuilding a provider from a
 * tag database blob. Parse problems from the constructor, `updateConfig` and `deleteConfig` all
 * land in one error list through `errorAccumulator`.
 */
package com.calvotro.core.api.terminal;

import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.GenericTag;
import com.calvotro.core.external.tlv.emv.GenericTagCollection;
import com.calvotro.core.external.tlv.emv.NexoTags;
import com.calvotro.core.external.tlv.emv.Tag;
import com.calvotro.core.external.tlv.emv.Type;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A Nexo TLV config parser.
 * It also supports config updates and deletes.
 */

public class NexoTerminalConfigurationProvider implements TerminalConfigurationProvider {
    /**
     * Partial-selection flag written for every contactless AID, and the value the contact path
     * derives when the card config byte is zero.
     */
    private static final byte PARTIAL_MATCH_ALLOWED = 1;
    private static final byte PARTIAL_MATCH_NOT_ALLOWED = 0;
    /**
     * Working configuration of top-level templates. It is created by the constructor, edited by
     * update and delete, and handed out as the same object by `getTags`.
     */
    private GenericTagCollection nexoTags;
    /**
     * Grows for the provider's whole life; `getParseErrors` hands out copies, never this list.
     */
    private final List<GenericTagCollection.ParseError> errors = new ArrayList<GenericTagCollection.ParseError>();
    /**
     * Passed to the BER parses in the constructor and in `updateConfig`, and called directly by
     * `deleteConfig`, so every error source feeds the same list.
     */
    private GenericTagCollection.ParseErrorAccumulator errorAccumulator = new GenericTagCollection.ParseErrorAccumulator(){

        @Override
        public void berParseError(GenericTagCollection.ParseError error) {
            errors.add(error);
        }
    };
    /**
     * Stays null when the deprecated constructor is used; `getTerminalAndContactConfig` then adds
     * no custom tags.
     */
    private TerminalParams params;

    @Deprecated
    public NexoTerminalConfigurationProvider(byte[] nexoConfig) {
        // The accumulator and flag are passed so that malformed input is recorded in `errors`
        // instead of being silently lost.
        nexoTags = GenericTagCollection.fromBerTlv(nexoConfig, errorAccumulator, true);
    }


    public NexoTerminalConfigurationProvider(byte[] nexoConfig, TerminalParams params) {
        // Parsing happens first through the other constructor; only then is `params` stored.
        this(nexoConfig);
        this.params = params;
    }

    /**
     * Copies each top-level template that is present, retagged to its `Type` code, into one
     * collection and skips any that are missing. Application profiles go between E5 and E7 because
     * call order sets output order. The result is wrapped in a single `TERMINAL_TAG_DB` tag and
     * encoded as modified TLV, the form `fromTagDatabase` reads back.
     */
    @Override
    public byte[] getTagDatabase() {
        GenericTagCollection tagDatabaseTemplate = new GenericTagCollection();
        addTag(nexoTags, NexoTags.NEXO_E0_PERMANENT_TERM_DATA, tagDatabaseTemplate, Type.NEXO_E0);
        addTag(nexoTags, NexoTags.NEXO_E1_TERM_DATA, tagDatabaseTemplate, Type.NEXO_E1);
        addTag(nexoTags, NexoTags.NEXO_E2_APP_PROFILE_SELECTION, tagDatabaseTemplate, Type.NEXO_E2);
        addTag(nexoTags, NexoTags.NEXO_E3_CAPK_TABLE, tagDatabaseTemplate, Type.NEXO_E3);
        addTag(nexoTags, NexoTags.NEXO_E4_SERVICE_SETTING, tagDatabaseTemplate, Type.NEXO_E4);
        addTag(nexoTags, NexoTags.NEXO_E5_TERMINAL_AID_LIST, tagDatabaseTemplate, Type.NEXO_E5);
        // This overload copies the profile tags unchanged, keeping their original tag bytes,
        // unlike the list overload used by `getProtocolConfig`, which retags them.
        addApplicationProfiles(tagDatabaseTemplate);
        addTag(nexoTags, NexoTags.NEXO_E7_TERMINAL_BID_LIST, tagDatabaseTemplate, Type.NEXO_E7);
        addTag(nexoTags, NexoTags.NEXO_E8_NON_CHIP_APPLICATION_PROFILE, tagDatabaseTemplate, Type.NEXO_E8);
        addTag(nexoTags, NexoTags.NEXO_E9_EXCEPTION_FILE, tagDatabaseTemplate, Type.NEXO_E9);
        addTag(nexoTags, NexoTags.NEXO_EA_LIMIT_SET_LIST, tagDatabaseTemplate, Type.NEXO_EA);
        addTag(nexoTags, NexoTags.NEXO_EB_DEFAULT_KERNEL_PER_AID, tagDatabaseTemplate, Type.NEXO_EB);
        addTag(nexoTags, NexoTags.NEXO_EC_COMBINATIONS_LIST_PARAMS, tagDatabaseTemplate, Type.NEXO_EC);
        addTag(nexoTags, NexoTags.NEXO_ED_ACQR_PARAMETER_TABLE, tagDatabaseTemplate, Type.NEXO_ED);
        addTag(nexoTags, NexoTags.NEXO_EE_AID_PREF_TABLE, tagDatabaseTemplate, Type.NEXO_EE);
        addTag(nexoTags, NexoTags.NEXO_EF_ADD_DATA_ELEMENTS, tagDatabaseTemplate, Type.NEXO_EF);
        addTag(nexoTags, NexoTags.NEXO_F0_PROCESS_TABLE, tagDatabaseTemplate, Type.NEXO_F0);
        addTag(nexoTags, NexoTags.NEXO_F1_ONLY_LIST_OF_AID, tagDatabaseTemplate, Type.NEXO_F1);
        Tag tag = new Tag(Type.TERMINAL_TAG_DB, tagDatabaseTemplate.toModifiedTLV());
        return tag.toModifiedTLV();
    }

    /**
     * Looks up the given tag inside the parsed E1 terminal-data template. Returns null when E1 is
     * absent or lacks that tag, which the callers pass on to `getAppVersion`.
     */
    GenericTag getAppVersions(NexoTags useThisTag) {
        GenericTag nonChipTermDataTemplate = null;
        GenericTagCollection nonChipDataCollection = getTemplate(NexoTags.NEXO_E1_TERM_DATA);
        if ( nonChipDataCollection != null ) {
            nonChipTermDataTemplate = nonChipDataCollection.getFirstTag(useThisTag.getTagBytes());
        }
        return nonChipTermDataTemplate;
    }

    /**
     * Finds the first top-level tag of the given kind and parses its value as BER-TLV. The result
     * is a fresh parse on each call, so edits to it never reach `nexoTags`. Returns null when the
     * tag is absent.
     */
    GenericTagCollection getTemplate(NexoTags e5) {
        GenericTagCollection aidTemplate = null;
        GenericTag e5Data = nexoTags.getFirstTag(e5.getTagBytes());
        if ( e5Data != null ) {
            aidTemplate = GenericTagCollection.fromBerTlv(e5Data.getData());
        }

        return aidTemplate;
    }

    /**
     * Walks every BF01 entry of the E5 AID list. Each distinct AID adds one AID tag, one config
     * tag holding its matching version (if any), and, when DF02 is present and non-empty, one
     * partial-selection tag. The lists are then flattened as length, all AIDs, all configs, all
     * partial flags, followed by custom tags. That section, together with EMV terminal tags from
     * E1, is packed by `TerminalParams`.
     */
    @Override
    public byte[] getTerminalAndContactConfig() {
        LinkedList<Tag> aids = new LinkedList<Tag>();
        LinkedList<Tag> partial = new LinkedList<Tag>();
        LinkedList<Tag> config = new LinkedList<Tag>();
        GenericTagCollection template = getTemplate(NexoTags.NEXO_E5_TERMINAL_AID_LIST);
        if ( template != null ) {
            // May be null when E1 or the version list is absent; every config tag then carries an
            // empty template.
            GenericTag tag = getAppVersions(NexoTags.NEXO_DF40_TERM_APP_VERSION_LIST_CONTACT);
            List<GenericTag> bf01 = template.getTags(NexoTags.NEXO_BF01_TEMPLATE.getTagBytes());
            for (GenericTag bf01Tag : bf01) {
                GenericTagCollection bf01Template = GenericTagCollection.fromBerTlv(bf01Tag.getData());
                if ( bf01Template != null ) {
                    // DF01 inside each BF01 entry holds the AID bytes used both for the AID list
                    // and for version lookup.
                    GenericTag tagAid = bf01Template.getFirstTag(NexoTags.NEXO_DF01_TEMPLATE_1.getTagBytes());
                    byte[] aidData = tagAid.getData();
                    Tag aid = new Tag(Type.AIDS_LIST, aidData);
                    // protect against adding multiple times
                    if (!isTagInList(aid, aids)) {
                        aids.add(aid);

                        // partial selection
                        GenericTag partialSelection = bf01Template.getFirstTag(NexoTags.NEXO_DF02_TEMPLATE_1.getTagBytes());
                        // check if found and if existing is valid
                        if (partialSelection != null
                                && partialSelection.getData() != null
                                && partialSelection.getData().length > 0) {
                            // PAC sets PARTIAL_MATCH_ALLOWED if byte is 0, PARTIAL_MATCH_NOT_ALLOWED is byte is 1
                            // applications expect enable if PARTIAL_MATCH_ALLOWED
                            int partialMatch = partialSelection.getData()[0] == 0 ? 1 : 0;
                            partial.add(new Tag(Type.AIDS_PARTIAL.getValue(), new byte[] {(byte)partialMatch}, false));
                        }

                        // The config tag is added even when no version matched, so `config` always
                        // has as many entries as `aids`.
                        GenericTagCollection versionTemplate = new GenericTagCollection();
                        byte[] versionData = getAppVersion(aidData, tag);
                        if ( versionData != null ) {
                            GenericTag versionTag = new GenericTag(Type.APPLICATION_VERSION_NUMBER.getValue(), versionData);
                            versionTemplate.addTag(versionTag);
                        }
                        Tag configTag = new Tag(Type.AIDS_CONFIG, versionTemplate.toModifiedTLV());
                        config.add(configTag);
                    }
                }
            }
        }
        // The `(byte)` cast keeps only the low 8 bits, so for example 300 AIDs would be written as
        // 44.
        int aidCount = aids.size();
        LinkedList<Tag> aidConfig = new LinkedList<Tag>();
        // With no AIDs the length tag is left out and the section holds only custom tags, if any;
        // the packet is still built.
        if (aidCount > 0) {
            aidConfig.add(new Tag(Type.AIDS_LENGTH, new byte[] {(byte)aidCount}));
        }
        aidConfig.addAll(aids);
        aidConfig.addAll(config);
        aidConfig.addAll(partial);


        // Custom tags go after the standard AID tags within the same section.
        if (params != null) {
            params.addCustomConfigTags(aidConfig);
        }

        LinkedList<Tag> emvData = new LinkedList<Tag>();
        // `getTemplate` may return null here; `getEMVTags` then adds nothing, because each
        // `addTag` checks its source.
        getEMVTags(getTemplate(NexoTags.NEXO_E1_TERM_DATA), emvData);

        // Terminal tags go in the first section and AID data in the second; the third is empty on
        // the contact path.
        return TerminalParams.toEmvPacket(emvData, aidConfig, Collections.<Tag>emptyList());
    }

    /**
     * Mirrors the contact path but reads AIDs from the EC combinations list and versions from
     * DF49. It sets every AID's partial flag to allowed, builds tags with the `true` flag and
     * encodes configs with `toModifiedTLV(4)`. Unlike the contact path, it returns an empty array
     * when no AID is found. The config-type marker goes in the second section and the AID data in
     * the third.
     */
    @Override
    public byte[] getContactlessConfig() {
        LinkedList<Tag> aids = new LinkedList<Tag>();
        LinkedList<Tag> partial = new LinkedList<Tag>();
        LinkedList<Tag> config = new LinkedList<Tag>();
        GenericTagCollection template = getTemplate(NexoTags.NEXO_EC_COMBINATIONS_LIST_PARAMS);
        if ( template != null ) {
            GenericTag tag = getAppVersions(NexoTags.NEXO_DF49_TERM_APP_VERSION_LIST_CONTACTLESS);
            List<GenericTag> bf01 = template.getTags(NexoTags.NEXO_BF01_TEMPLATE.getTagBytes());
            for (GenericTag bf01Tag : bf01) {
                GenericTagCollection bf01Template = GenericTagCollection.fromBerTlv(bf01Tag.getData());
                if ( bf01Template != null ) {
                    GenericTag tagAid = bf01Template.getFirstTag(NexoTags.NEXO_DF01_TEMPLATE_1.getTagBytes());
                    byte[] aidData = tagAid.getData();
                    Tag aid = new Tag(Type.AIDS_LIST, true, aidData);
                    // protect against adding multiple times
                    if (!isTagInList(aid, aids)) {
                        aids.add(aid);
                        // No per-AID setting is read here; each contactless AID gets
                        // `PARTIAL_MATCH_ALLOWED`.
                        partial.add(new Tag(Type.AIDS_PARTIAL, true, new byte[] { PARTIAL_MATCH_ALLOWED }));

                        GenericTagCollection versionTemplate = new GenericTagCollection();
                        byte[] versionData = getAppVersion(aidData, tag);
                        if ( versionData != null ) {
                            GenericTag versionTag = new GenericTag(Type.APPLICATION_VERSION_NUMBER.getValue(), versionData);
                            versionTemplate.addTag(versionTag);
                        }
                        Tag configTag = new Tag(Type.AIDS_CONFIG, true, versionTemplate.toModifiedTLV(4));
                        config.add(configTag);
                    }
                }
            }
        }
        int aidCount = aids.size();
        // Gives the caller a zero-length array, not an empty packet, when the EC list is missing
        // or has no usable entries.
        if ( aidCount == 0) {
            return new byte[0];
        }

        LinkedList<Tag> configType = new LinkedList<Tag>();
        configType.add(new Tag(Type.CONFIG_TYPE, Type.ConfigType.CONTACTLESS.getValue()));
        LinkedList<Tag> aidConfig = new LinkedList<Tag>();
        // Always true here, since a zero count returned above.
        if (aidCount > 0) {
            aidConfig.add(new Tag(Type.AIDS_LENGTH, true, new byte[] {(byte)aidCount}));
        }
        aidConfig.addAll(aids);
        aidConfig.addAll(config);
        aidConfig.addAll(partial);

        LinkedList<Tag> emvData = new LinkedList<Tag>();
        getEMVTags(getTemplate(NexoTags.NEXO_E1_TERM_DATA), emvData);

        return TerminalParams.toEmvPacket(emvData, configType, aidConfig);
    }

    /**
     * Linear scan using `allEquals`, so deduplication costs grow with the square of the AID count.
     */
    private boolean isTagInList(Tag tag, LinkedList<Tag> list) {
        for (Tag i : list) {
            if (tag.allEquals(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packs a fixed subset of top-level templates in call order, leaving out E3, E5, ED and EF and
     * adding the F2 list, with profiles retagged as `NEXO_E6`. Everything goes in the middle
     * section of the packet. Templates that are missing are skipped.
     */
    @Override
    public byte[] getProtocolConfig() {
        LinkedList<Tag> protocolData = new LinkedList<Tag>();

        addTag(nexoTags, NexoTags.NEXO_E0_PERMANENT_TERM_DATA, protocolData, Type.NEXO_E0);
        addTag(nexoTags, NexoTags.NEXO_E1_TERM_DATA, protocolData, Type.NEXO_E1);
        addTag(nexoTags, NexoTags.NEXO_E2_APP_PROFILE_SELECTION, protocolData, Type.NEXO_E2);
        addTag(nexoTags, NexoTags.NEXO_E4_SERVICE_SETTING, protocolData, Type.NEXO_E4);
        addApplicationProfiles(protocolData);
        addTag(nexoTags, NexoTags.NEXO_E7_TERMINAL_BID_LIST, protocolData, Type.NEXO_E7);
        addTag(nexoTags, NexoTags.NEXO_E8_NON_CHIP_APPLICATION_PROFILE, protocolData, Type.NEXO_E8);
        addTag(nexoTags, NexoTags.NEXO_E9_EXCEPTION_FILE, protocolData, Type.NEXO_E9);
        addTag(nexoTags, NexoTags.NEXO_EA_LIMIT_SET_LIST, protocolData, Type.NEXO_EA);
        addTag(nexoTags, NexoTags.NEXO_EB_DEFAULT_KERNEL_PER_AID, protocolData, Type.NEXO_EB);
        addTag(nexoTags, NexoTags.NEXO_EC_COMBINATIONS_LIST_PARAMS, protocolData, Type.NEXO_EC);
        addTag(nexoTags, NexoTags.NEXO_EE_AID_PREF_TABLE, protocolData, Type.NEXO_EE);
        addTag(nexoTags, NexoTags.NEXO_F0_PROCESS_TABLE, protocolData, Type.NEXO_F0);
        addTag(nexoTags, NexoTags.NEXO_F1_ONLY_LIST_OF_AID, protocolData, Type.NEXO_F1);
        addTag(nexoTags, NexoTags.NEXO_F2_DCC_EXCLUDED_BIN_LIST, protocolData, Type.NEXO_F2);
        return TerminalParams.toEmvPacket(Collections.<Tag>emptyList(), protocolData, Collections.<Tag>emptyList());
    }

    /**
     * Copies five EMV tags from the E1 template under their own codes and renames the Nexo
     * currency code and exponent to the transaction currency tags. A null source adds nothing.
     */
    private void getEMVTags(GenericTagCollection nonChipTermTaped, LinkedList<Tag> emvData) {
        addTag(nonChipTermTaped, Type.ADDITIONAL_TERMINAL_CAPABILITIES, emvData);
        addTag(nonChipTermTaped, Type.TERMINAL_CAPABILITIES, emvData);
        addTag(nonChipTermTaped, Type.TERMINAL_COUNTRY_CODE, emvData);
        addTag(nonChipTermTaped, Type.TERMINAL_IDENTIFICATION, emvData);
        addTag(nonChipTermTaped, Type.TERMINAL_TYPE, emvData);
        addTag(nonChipTermTaped, NexoTags.NEXO_DF35_TERMINAL_CURRENCY_CODE, emvData, Type.TRANSACTION_CURRENCY_CODE);
        addTag(nonChipTermTaped, NexoTags.NEXO_DF36_TERMINAL_CURRENCY_EXPONENT, emvData, Type.TRANSACTION_CURRENCY_EXPONENT);

    }

    /**
     * Converts each entry of the E3 CAPK table, except the DF76 version marker, into one CA key
     * container. An entry is kept only when RID, index, hash algorithm, signature algorithm,
     * modulus, exponent and hash are all present. A missing DF06 hash is computed from the other
     * fields. A count tag is appended last. Entries that are incomplete are dropped without being
     * recorded as errors.
     */
    @Override
    public byte[] getCapkConfig() {
        GenericTag capkData = nexoTags.getFirstTag(NexoTags.NEXO_E3_CAPK_TABLE.getTagBytes());
        GenericTagCollection capkConfig = new GenericTagCollection();

        if (capkData != null) {
            // The table's value is itself TLV whose children are key entries, each parsed again
            // below.
            GenericTagCollection capkTemplate = GenericTagCollection.fromBerTlv(capkData.getData());
            for (GenericTag capkTag : capkTemplate.getTags()) {
                if(NexoTags.NEXO_DF76_PARAMETER_SET_VERSION.matchesTag(capkTag.getTag())) {
                    //currently not used
                    continue;
                }
                GenericTagCollection capkEntry = GenericTagCollection.fromBerTlv(capkTag.getData());

                GenericTagCollection capk = new GenericTagCollection();

                GenericTag rid = capkEntry.getFirstTag(NexoTags.NEXO_DF01_TEMPLATE_1.getTagBytes());
                // `&&` short-circuits, so after the first missing field the later `mapTag` calls
                // do not run; the partly filled `capk` is then thrown away.
                boolean complete = mapTag(rid, Type.CA_KEY_RID.getValue(), capk);
                GenericTag index = capkEntry.getFirstTag(Type.CERTIFICATION_AUTHORITY_PUBLIC_KEY_INDEX_2.getValue());
                complete = complete && mapTag(index, Type.CA_KEY_INDEX.getValue(), capk);
                GenericTag hashAlg = capkEntry.getFirstTag(NexoTags.NEXO_DF02_TEMPLATE_1.getTagBytes());
                complete = complete && mapTag(hashAlg, Type.CA_KEY_HASH_ALG.getValue(), capk);
                GenericTag signAlg = capkEntry.getFirstTag(NexoTags.NEXO_DF03_TEMPLATE_1.getTagBytes());
                complete = complete && mapTag(signAlg, Type.CA_KEY_SIGN_ALG.getValue(), capk);
                GenericTag modulus = capkEntry.getFirstTag(NexoTags.NEXO_DF04_TEMPLATE_1.getTagBytes());
                complete = complete && mapTag(modulus, Type.CA_KEY_MODULUS.getValue(), capk);
                GenericTag exponent = capkEntry.getFirstTag(NexoTags.NEXO_DF05_TEMPLATE_1.getTagBytes());
                complete = complete && mapTag(exponent, Type.CA_KEY_EXPONENT.getValue(), capk);
                GenericTag hash = capkEntry.getFirstTag(NexoTags.NEXO_DF06_TEMPLATE_1.getTagBytes());
                // The hash input is RID, index, modulus and exponent concatenated in that order.
                // For example, a 5-byte RID, 1-byte index, 128-byte modulus and 1-byte exponent
                // give a 135-byte buffer.
                if (complete && hash == null) {
                    // calculate the hash
                    try {
                        // The buffer is exactly the summed length, so `array()` returns only the
                        // concatenated bytes with no padding.
                        ByteBuffer d = ByteBuffer.allocate(rid.getData().length + index.getData().length + modulus.getData().length + exponent.getData().length);
                        d.put(rid.getData()).put(index.getData()).put(modulus.getData()).put(exponent.getData());
                        byte[] calculatedKeyHash = ByteUtils.calculateSHA1(d.array());
                        hash = new GenericTag(NexoTags.NEXO_DF06_TEMPLATE_1.getTagBytes(), calculatedKeyHash);
                    } catch (NoSuchAlgorithmException e) {
                        // no valid algorithm
                        complete = false;
                    }
                }
                // Maps either the supplied DF06 or the computed hash; it is still null when
                // `complete` was already false.
                complete = complete && mapTag(hash, Type.CA_KEY_HASH.getValue(), capk);

                if (complete) {
                    // Each accepted key is marked as enabled with a single zero byte.
                    capk.addTag(new GenericTag(Type.CA_KEY_DISABLED.getValue(), new byte[] { 0x00 }));
                    byte[] capkData2 = capk.toModifiedTLV();
                    if (capkData2 != null) {
                        capkConfig.addTag(new GenericTag(Type.CA_KEY_CONTAINER.getValue(), capkData2));
                    }
                }
            }
        }
        // Counted before the count tag is added, so it covers only key containers. For example, 3
        // accepted keys give the two bytes 00 03 in big-endian order.
        short capkCount = (short) capkConfig.getTags().size();
        capkConfig.addTag(new GenericTag(Type.CA_KEY_COUNT.getValue(), ByteUtils.shortToByteArray2(capkCount, ByteUtils.Endian.BIG)));

        return capkConfig.toModifiedTLV();
    }

    @Override
    public byte[] getRevokedCapkConfig() {
        // Revoked keys are not produced; callers always get a zero-length array.
        return new byte[0];
    }

    /**
     * Copies the source value under a new tag code. It returns false when the source tag is
     * missing, which `getCapkConfig` uses to mark an entry incomplete.
     */
    private boolean mapTag(GenericTag tag, byte[] newTag, GenericTagCollection entry) {
        if (tag != null && newTag != null && entry != null) {
            entry.addTag(new GenericTag(newTag, tag.getData()));
            return true;
        }
        return false;
    }


    /**
     * Ignores null or empty input. Application profiles are matched by their DF19 number: a match
     * is replaced, anything else is added, and profiles without DF19 are ignored. Any other
     * incoming tag only replaces an existing top-level tag with the same tag bytes; a new one is
     * dropped.
     */
    @Override
    public void updateConfig(byte[] config) {
        if (config == null || config.length <= 0) {
            return;
        }
        // Parse errors in the update go to the same shared error list as construction errors.
        GenericTagCollection templateCollection = GenericTagCollection.fromBerTlv(config, errorAccumulator, true);
        List<GenericTag> incomingTags = templateCollection.getTags();
        for (GenericTag tag : incomingTags) {
            if (NexoTags.NEXO_E6_APPLICATON_PROFILE.matchesTag(tag.getTag())) {
                GenericTagCollection innerCollection = GenericTagCollection.fromBerTlv(tag.getData());
                GenericTag applicationProfileNumber = innerCollection.getFirstTag(NexoTags.NEXO_DF19_APP_PROFILE_NBR.getTagBytes());
                if (applicationProfileNumber != null) {
                    GenericTag existingTag = findApplicationProfile(applicationProfileNumber);
                    if (existingTag != null) {
                        nexoTags.removeTag(existingTag);
                    }
                    // else it is an add
                    nexoTags.addTag(tag);
                }
            } else {
                GenericTag existingTag = nexoTags.getFirstTag(tag.getTag());
                if (existingTag != null) {
                    nexoTags.removeTag(existingTag);
                    // Only the first stored tag with these bytes is replaced; any later duplicates
                    // stay.
                    nexoTags.addTag(tag);
                }
            }
        }
    }

    /**
     * Parses each stored profile and compares its DF19 tag with the given one using
     * `GenericTag.equals`. Returns the first match, or null when none matches or when a profile
     * has no DF19. The argument must be non-null.
     */
    public GenericTag findApplicationProfile(GenericTag applicationProfileNumber) {
        List<GenericTag> profiles = nexoTags.getTags(NexoTags.NEXO_E6_APPLICATON_PROFILE.getTagBytes());
        for (GenericTag profile : profiles) {
            GenericTagCollection innerCollection = GenericTagCollection.fromBerTlv(profile.getData());
            GenericTag profileNbr = innerCollection.getFirstTag(NexoTags.NEXO_DF19_APP_PROFILE_NBR.getTagBytes());
            if (applicationProfileNumber.equals(profileNbr)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Reads `config` as a bare list of tags to delete, not as TLV. An application profile tag
     * followed by DF19, length 1 and a one-byte number deletes just the matching profile, while a
     * bare profile tag deletes all profiles. Every other byte deletes the first top-level tag with
     * that single-byte tag. For example, profile tag, DF19's two bytes, 1, 3 removes profile
     * number 3. A format error stops the scan; deletions made before it stay.
     */
    @Override
    public void deleteConfig(byte[] config) {
        GenericTagCollection.ParseError error = null;
        if (config != null) {
            int pos = 0;
            while (pos < config.length) {
                // `pos++` consumes the tag byte before the checks, so `pos` now points at what
                // follows it.
                if (NexoTags.NEXO_E6_APPLICATON_PROFILE.matchesTag(new byte[]{config[pos++]})) {
                    // will not work if the next sequential tag is not the application profile number
                    if (pos + 1 < config.length &&
                            NexoTags.NEXO_DF19_APP_PROFILE_NBR.matchesTag(Arrays.copyOfRange(config, pos, pos+2))) {
                        // there is an nbr 'df19' fixed length of 1 value
                        pos += 2;
                        // A DF19 tag with no length byte after it is an overflow at the current
                        // position.
                        if (pos >= config.length) {
                            error = new GenericTagCollection.ParseError(GenericTagCollection.ParseErrorType.BER_BUFFER_OVERFLOW, pos);
                            break;
                        }
                        byte len = config[pos++];
                        // Only a one-byte profile number is accepted; any other length, including
                        // 0, is reported.
                        if (len != 1) {
                            error = new GenericTagCollection.ParseError(GenericTagCollection.ParseErrorType.BER_INVALID_LENGTH, pos);
                            break;
                        }
                        if (pos >= config.length) {
                            error = new GenericTagCollection.ParseError(GenericTagCollection.ParseErrorType.BER_BUFFER_OVERFLOW, pos);
                            break;
                        }
                        // Arguments are evaluated left to right, so this copies the single byte at
                        // `pos` and moves `pos` past it.
                        byte[] nbr = Arrays.copyOfRange(config, pos, ++pos);
                        GenericTag checkTag = new GenericTag(NexoTags.NEXO_DF19_APP_PROFILE_NBR.getTagBytes(), nbr);
                        GenericTag existingTag = findApplicationProfile(checkTag);
                        // A number that matches no stored profile is skipped without an error.
                        if (existingTag != null) {
                            nexoTags.removeTag(existingTag);
                        }
                    } else {
                        // just remove all application profiles
                        nexoTags.removeAllTags(NexoTags.NEXO_E6_APPLICATON_PROFILE.getTagBytes());
                    }
                } else {
                    // Each remaining byte is taken as a complete one-byte tag; a missing tag is
                    // skipped.
                    nexoTags.removeFirstTag(new byte[]{config[pos++]});
                }
            }
        }
        // At most one error is reported, since the scan breaks on the first one.
        if (error != null) {
            errorAccumulator.berParseError(error);
        }
    }

    /**
     * Compares the first 5 bytes of the AID with each 7-byte record of the version list and
     * returns the 2 bytes after the first match. For example, with a 14-byte payload whose second
     * record matches, `pos` is 7 and bytes 12 and 13 are returned. `Arrays.copyOfRange` pads with
     * zero bytes when the AID or the last record is shorter than expected. Returns null when
     * either argument is null or nothing matches.
     */
    private static byte[] getAppVersion(byte[] tagData, GenericTag tag) {
        if ( tagData != null && tag != null ) {
            byte[] payload = tag.getData();
            byte[] aidTag = Arrays.copyOfRange(tagData, 0, 5);
            // entries of 7 bytes: 5 byte RID followed by 2 byte version
            for (int pos = 0; pos < payload.length; pos += 7) {
                if (Arrays.equals(aidTag, Arrays.copyOfRange(payload, pos, pos + 5))) {
                    return Arrays.copyOfRange(payload, pos + 5, pos + 7);
                }
            }
        }
        return null;
    }

    /**
     * Copies the first tag matching the Nexo tag into a tag collection under the `Type` code; a
     * missing source or tag adds nothing.
     */
    private void addTag(GenericTagCollection source, NexoTags nexoTag, GenericTagCollection target, Type newTag) {
        if ( nexoTag != null && newTag != null && source != null && target != null) {
            GenericTag tag = source.getFirstTag(nexoTag.getTagBytes());
            if (tag != null) {
                target.addTag(new GenericTag(newTag.getValue(), tag.getData()));
            }
        }
    }

    /**
     * Same as the overload above, but appends a `Tag` built with the `false` flag to a list.
     */
    private void addTag(GenericTagCollection source, NexoTags nexoTag, LinkedList<Tag> target, Type newTag) {
        if ( nexoTag != null && newTag != null && source != null && target != null) {
            GenericTag tag = source.getFirstTag(nexoTag.getTagBytes());
            if (tag != null) {
                target.add(new Tag(newTag.getValue(), tag.getData(), false));
            }
        }
    }

    /**
     * Copies an EMV tag under its own code, for tags that need no renaming.
     */
    private void addTag(GenericTagCollection source, Type tag, LinkedList<Tag> target) {
        if ( tag != null && source != null && target != null) {
            GenericTag gt = source.getFirstTag(tag.getValue());
            if (gt != null) {
                target.add(new Tag(tag.getValue(), gt.getData(), false));
            }
        }
    }

    /**
     * Adds the stored profile tags unchanged, so there is one output tag per profile, in stored
     * order.
     */
    private void addApplicationProfiles(GenericTagCollection tagDatabaseTemplate) {
        List<GenericTag> applicationProfiles = nexoTags.getTags(NexoTags.NEXO_E6_APPLICATON_PROFILE.getTagBytes());
        if (applicationProfiles != null) {
            tagDatabaseTemplate.addAll(applicationProfiles);
        }
    }

    /**
     * Rewraps each profile's value under the `NEXO_E6` type code instead of keeping the original
     * tag bytes.
     */
    private void addApplicationProfiles(LinkedList<Tag> tagDatabaseTemplate) {
        List<GenericTag> applicationProfiles = nexoTags.getTags(NexoTags.NEXO_E6_APPLICATON_PROFILE.getTagBytes());
        if (applicationProfiles != null) {
            for(GenericTag applicationProfile : applicationProfiles) {
                tagDatabaseTemplate.add(new Tag(Type.NEXO_E6.getValue(), applicationProfile.getData(), false));
            }
        }
    }

    /**
     * Reverses `getTagDatabase`. It parses the outer modified TLV, takes the `TERMINAL_TAG_DB`
     * payload and maps each of the types `NEXO_E0` to `NEXO_EF` back to its Nexo tag, ignoring all
     * other types. The result is re-encoded as BER-TLV and fed to the normal constructor. A null
     * blob or a missing database tag gives a provider with an empty configuration.
     */
    public static NexoTerminalConfigurationProvider fromTagDatabase(byte[] tagDB, TerminalParams terminalParams) {
        GenericTagCollection nexoEntries = new GenericTagCollection();
        if (tagDB != null) {
            GenericTagCollection tagDatabaseTemplate = GenericTagCollection.fromModifiedTlv(tagDB, 2);
            GenericTag terminalTagDB = tagDatabaseTemplate.getFirstTag(Type.TERMINAL_TAG_DB.getValue());
            if (terminalTagDB != null) {
                List<GenericTag> nexoTagList = GenericTagCollection.fromModifiedTlv(terminalTagDB.getData(), 2).getTags();
                for (GenericTag nexoTag : nexoTagList) {
                    // Unknown tag codes give null and are skipped; known types without a case also
                    // fall through the switch unmapped.
                    Type type = Type.findByTag(nexoTag.getTag());
                    if (type != null) {
                        switch (type) {
                            case NEXO_E0:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E0_PERMANENT_TERM_DATA.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E1:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E1_TERM_DATA.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E2:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E2_APP_PROFILE_SELECTION.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E3:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E3_CAPK_TABLE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E4:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E4_SERVICE_SETTING.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E5:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E5_TERMINAL_AID_LIST.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E6:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E6_APPLICATON_PROFILE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E7:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E7_TERMINAL_BID_LIST.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E8:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E8_NON_CHIP_APPLICATION_PROFILE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_E9:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_E9_EXCEPTION_FILE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_EA:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_EA_LIMIT_SET_LIST.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_EB:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_EB_DEFAULT_KERNEL_PER_AID.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_EC:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_EC_COMBINATIONS_LIST_PARAMS.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_ED:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_ED_ACQR_PARAMETER_TABLE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_EE:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_EE_AID_PREF_TABLE.getTagBytes(), nexoTag.getData()));
                                break;
                            case NEXO_EF:
                                nexoEntries.addTag(new GenericTag(NexoTags.NEXO_EF_ADD_DATA_ELEMENTS.getTagBytes(), nexoTag.getData()));
                                break;
                        }
                    }
                }
            }
        }

        // Round-tripping through BER-TLV means the new provider parses this data again and records
        // any errors in its own list.
        return new NexoTerminalConfigurationProvider(nexoEntries.toBerTlv(), terminalParams);
    }


    /**
     * Prints one line per top-level tag, using each tag's `toString`.
     */
    void printTags(PrintStream out) {
        List<GenericTag> tags = nexoTags.getTags();
        for (GenericTag tag : tags) {
            out.println(tag.toString());
        }
    }

    void printCapks(PrintStream out) {
        // Re-parses the CAPK output just built, so the printout includes the count tag as well as
        // the key containers.
        GenericTagCollection capkTags = GenericTagCollection.fromModifiedTlv(getCapkConfig(), 2);
        List<GenericTag> tags = capkTags.getTags();
        for (GenericTag tag : tags) {
            out.println(tag);
        }
    }

    public List<GenericTagCollection.ParseError> getParseErrors() {
        // Returns a snapshot; later errors do not show up in it, and changes to it do not affect
        // the provider.
        List<GenericTagCollection.ParseError> ret = new ArrayList<>(errors);
        return ret;
    }

    public GenericTagCollection getTags() {
        // Returns the live collection, so changes made by the caller affect all later output from
        // this provider.
        return nexoTags;
    }

    /**
     * Takes exactly one hex argument and prints the parsed tags and derived CAPK data; with any
     * other argument count it prints nothing.
     */
    public static void main(String [] args) throws Exception {
        if (args.length == 1) {
            String tlvHex = args[0];
            byte[] tlv = Type.hexStringToByteArray(tlvHex);
            // Uses the deprecated constructor, so no terminal params are attached.
            NexoTerminalConfigurationProvider provider = new NexoTerminalConfigurationProvider(tlv);
            System.out.println("Template data :");
            provider.printTags(System.out);
            System.out.println("Capk data :");
            provider.printCapks(System.out);
        }
    }

}
