/*
 * Holds an EMV terminal configuration, made of a terminal-level tag set, ordered contact and
 * contactless application configs, terminal parameters and descriptive metadata, and converts it
 * between a JSON document and flat tag lists. The JSON constructor reads the same keys that toJson
 * writes. The tag-list constructors rebuild each application by pairing the i-th AIDS_CONFIG tag
 * with the i-th list, filter, optional, partial and tx-type tags. toTagCollection and
 * getContactlessTags emit those groups again in the same per-config order. After JSON parsing,
 * synthesizeProperties copies the AIDs into terminalParams, and overrideParams lays those
 * parameters over a caller's TerminalParams.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TerminalParams;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

/**
 * Fields other than the constants are package-private or protected, so code in this package can
 * read and set them directly. terminal, contact and contactless stay null when the source had no
 * such section.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class TerminalConfiguration {
    // Key names of the JSON form; AID, NAME and the modifier keys drl, includeTxType,
    // excludeTxType and value also appear inside each application object.
    public static final String AID = "AID";
    public static final String VALUE = "value";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String UUID = "uuid";
    public static final String VERSION = "version";
    public static final String KERNEL_TYPE = "kernelType";
    public static final String CONTACT = "contact";
    public static final String CONTACTLESS = "contactless";
    public static final String TERMINAL = "terminal";
    public static final String EXCLUDE_TX_TYPE = "excludeTxType";
    public static final String INCLUDE_TX_TYPE = "includeTxType";
    public static final String DRL = "drl";
    public static final String STATUS = "status";
    private static final String TERMINAL_PARAMS = "terminalParams";
    private static final String TAG_DATABASE = "tagDatabase";
    // Identities of the transaction currency code and terminal country code tags. toTagCollection
    // copies terminal tags with these ids into the EMV group whenever EMV or contactless output is
    // requested.
    public static final List<byte[]> TERMINAL_EMV_ESSENTIAL_TAGS = Arrays.asList(
            new TypelessTag(Type.TRANSACTION_CURRENCY_CODE).getTag(), new TypelessTag(Type.TERMINAL_COUNTRY_CODE).getTag());

    // Starts empty and only the JSON constructor fills it: first from the terminalParams object,
    // then with the AID entries of synthesizeProperties, which overwrite JSON values under the
    // same keys.
    Map<TerminalParams.Param, String> terminalParams = new HashMap<>();
    // Contact application configs in source order; index i is matched with the AID list,
    // exclude-filter and partial tags of the same index.
    List<Config> contact;
    Status status;
    // Contactless application configs; index i pairs with the i-th list, optional, filter,
    // partial, tx-type and exclude tags on both import and export.
    protected List<Config> contactless;
    String name;
    // Terminal-level tags with no AID; the tag-list constructor also merges in every contact-group
    // tag that is not one of the per-application structure tags.
    Config terminal;
    String description;
    String uuid;
    String version;
    String tagDatabase;
    // Defaults to CREDIT_CALL when the JSON has no kernelType. For contactless entries, only
    // CREDIT_CALL makes parseConfigJson pass true as the last createTagFor argument.
    KernelType kernelType;

    // Parsed from the kernelType key with Enum.valueOf, which needs the exact constant name.
    public enum KernelType {
        AMADIS,
        CREDIT_CALL
    }

    public TerminalConfiguration() {
    }

    // Parses the text with Gson; a document that is not an object, or a field of the wrong shape,
    // makes Gson throw out of the constructor. kernelType is read before the application arrays
    // because their tag parsing depends on it. appFilter may be null, in which case nothing is
    // dropped, and tagInjector may be null, in which case nothing is injected.
    public TerminalConfiguration(String jsonConfig, final ApplicationFilter appFilter, final TagInjector tagInjector) {
        JsonObject jsonObject = new JsonParser().parse(jsonConfig).getAsJsonObject();
        if (jsonObject.has(NAME)) this.name = jsonObject.getAsJsonPrimitive(NAME).getAsString();
        if (jsonObject.has(KERNEL_TYPE)) {
            // An unknown kernelType name is not caught here, so the IllegalArgumentException from
            // valueOf leaves the constructor.
            this.kernelType = KernelType.valueOf(jsonObject.getAsJsonPrimitive(KERNEL_TYPE).getAsString());
        } else {
            this.kernelType = KernelType.CREDIT_CALL;
        }
        if (jsonObject.has(STATUS)) {
            try {
                // Unlike kernelType, an unknown status is only printed, and status stays null.
                this.status = Status.valueOf(jsonObject.getAsJsonPrimitive(STATUS).getAsString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(DESCRIPTION)) this.description = jsonObject.getAsJsonPrimitive(DESCRIPTION).getAsString();
        if (jsonObject.has(UUID)) this.uuid = jsonObject.getAsJsonPrimitive(UUID).getAsString();
        if (jsonObject.has(VERSION)) this.version = jsonObject.getAsJsonPrimitive(VERSION).getAsString();
        if (jsonObject.has(CONTACT)) {
            // Contact and contactless entries get no injected tags; only the terminal object does.
            this.contact = parseConfigsJson(jsonObject.get(CONTACT).getAsJsonArray(), false, this.kernelType, getApplicationFilter(appFilter), Collections.<Tag>emptyList());
        }
        if (jsonObject.has(CONTACTLESS)) {
            this.contactless = parseConfigsJson(jsonObject.get(CONTACTLESS).getAsJsonArray(), true, this.kernelType, getApplicationFilter(appFilter), Collections.<Tag>emptyList());
        }
        if (jsonObject.has(TERMINAL)) {
            // Injected terminal tags are put after the JSON tags, so an injected tag replaces a
            // JSON entry with the same tag name.
            this.terminal = parseConfigJson(jsonObject.get(TERMINAL).getAsJsonObject(), false, this.kernelType, getTagInjector(tagInjector).getInjectedTerminalTags());
        }
        if (jsonObject.has(TERMINAL_PARAMS)) this.terminalParams = parseTerminalParams(jsonObject.get(TERMINAL_PARAMS).getAsJsonObject());
        if (jsonObject.has(TAG_DATABASE)) this.tagDatabase = jsonObject.get(TAG_DATABASE).getAsString();
        // Runs last so the synthesized AID parameters see the final application lists and
        // overwrite any same-named keys read from terminalParams.
        synthesizeProperties();
    }

    // Rebuilds a configuration from flat tag lists, the reverse of toTagCollection. Terminal tags
    // become the terminal Config. The contact list supplies more terminal tags plus the contact
    // AID structures, and the contactless list supplies the contactless structures. terminalParams
    // stays empty because synthesizeProperties is not called here. A null or empty converted list
    // skips its part.
    public TerminalConfiguration(List<Tag> terminalTags, List<Tag> contactTags, List<Tag> contactlessTags) {
        List<TypelessTag> terminalTagsTypeless = TerminalConfigurationUtils.convertToTypelessTags(terminalTags);
        List<TypelessTag> contactTagsTypeless = TerminalConfigurationUtils.convertToTypelessTags(contactTags);
        List<TypelessTag> contactlessTagsTypeless = TerminalConfigurationUtils.convertToTypelessTags(contactlessTags);
        if (terminalTagsTypeless != null && !terminalTagsTypeless.isEmpty()) {
            Map<String, TagValue> configTerminalTags = new HashMap<String, TagValue>();
            for (Tag tag : terminalTagsTypeless) {
                // A later tag with the same name replaces an earlier one. The Config comparator
                // also merges names that resolve to the same tag id once these are copied into the
                // TreeMap.
                configTerminalTags.put(TerminalConfigurationUtils.getTagName(tag), new TagValue(tag));
            }
            if (!configTerminalTags.isEmpty()) {
                this.terminal = new Config();
                this.terminal.tags.putAll(configTerminalTags);
            }
        }

        if (contactTagsTypeless != null && !contactTagsTypeless.isEmpty()) {
            Map<String, TagValue> configTerminalTags = new HashMap<String, TagValue>();
            for (Tag tag : contactTagsTypeless) {
                // Skips the config-type marker and every AID structure tag, in both plain and
                // contactless (true) variants, so only ordinary tags reach the terminal Config;
                // the structure tags are read separately below.
                if (!Arrays.equals(new TypelessTag(Type.CONFIG_TYPE).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_FILTER).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_FILTER, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_TXTYPE_FILTER).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_TXTYPE_FILTER, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_EXCLUDE_FILTER).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_PARTIAL).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_PARTIAL, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_OPTIONAL).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_OPTIONAL, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_CONFIG).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_CONFIG, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_LIST).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_LIST, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_LENGTH).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_LENGTH, true).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_CASHBACK_CVM_MASK).getTag(), tag.getTag()) &&
                        !Arrays.equals(new TypelessTag(Type.AIDS_CASHBACK_CVM_MASK, true).getTag(), tag.getTag())) {
                    configTerminalTags.put(TerminalConfigurationUtils.getTagName(tag), new TagValue(tag));
                }
            }
            if (!configTerminalTags.isEmpty()) {
                // The terminal Config may already exist from the terminal list; contact-group tags
                // are merged into it and win on equal names because this putAll runs later.
                if (this.terminal == null) {
                    this.terminal = new Config();
                }
                this.terminal.tags.putAll(configTerminalTags);
            }

            //AID_CONTACT
            List<Tag> aidsListTags = TerminalConfigurationUtils.findTags(contactTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_LIST).getTag()));
            // Only AIDS_CONFIG matches pass additionally through findNonContactlessTags. All four
            // lists are then matched by position i.
            List<Tag> aidsConfigTags = TerminalConfigurationUtils.findNonContactlessTags(TerminalConfigurationUtils.findTags(contactTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_CONFIG).getTag())));
            List<Tag> aidsExcludeFilterTags = TerminalConfigurationUtils.findTags(contactTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_EXCLUDE_FILTER).getTag()));
            List<Tag> aidsPartialTags = TerminalConfigurationUtils.findTags(contactTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_PARTIAL).getTag()));

            // One contact Config per AIDS_CONFIG tag, appended in order to contact.
            for (int i = 0; i < aidsConfigTags.size(); i++) {
                Tag tagConfig = aidsConfigTags.get(i);
                TerminalConfigParser parser = new TerminalConfigParser();
                // Splits the config blob into tag containers; the contact path passes 4 where the
                // contactless path passes 8, and it has no separate filter or optional blobs.
                List<TerminalConfigParser.TagContainer> tagContainers = parser.parse(tagConfig.getDataHex(), 4);

                // The i-th exclude filter, when present and non-empty, is appended as one more
                // container. It is described by its enum name, which tagContainersToConfig tries
                // first.
                Tag tagExcludeFilter = i < aidsExcludeFilterTags.size() ? aidsExcludeFilterTags.get(i) : null;
                String hexExcludeFilter = tagExcludeFilter == null ? null : tagExcludeFilter.getDataHex();
                if (hexExcludeFilter != null && !hexExcludeFilter.isEmpty()) {
                    Tag tagFilter = new TypelessTag(Type.AIDS_EXCLUDE_FILTER);
                    tagFilter.setData(ByteUtils.fromHexString(hexExcludeFilter));
                    TerminalConfigParser.TagContainer tagContainer = new TerminalConfigParser.TagContainer();
                    tagContainer.tagHex = ByteUtils.byteArrayToHexString(tagFilter.getTag());
                    tagContainer.tagValue = tagFilter.getDataHex();
                    tagContainer.tagDescription = Type.AIDS_EXCLUDE_FILTER.name();
                    tagContainers.add(tagContainer);
                }

                // The partial tag is attached the same way; with fewer partial tags than configs,
                // the later configs get none.
                Tag tagPartialFilter = i < aidsPartialTags.size() ? aidsPartialTags.get(i) : null;
                String hexPartialFilter = tagPartialFilter == null ? null : tagPartialFilter.getDataHex();
                if (hexPartialFilter != null && !hexPartialFilter.isEmpty()) {
                    Tag tagFilter = new TypelessTag(Type.AIDS_PARTIAL);
                    tagFilter.setData(ByteUtils.fromHexString(hexPartialFilter));
                    TerminalConfigParser.TagContainer tagContainer = new TerminalConfigParser.TagContainer();
                    tagContainer.tagHex = ByteUtils.byteArrayToHexString(tagFilter.getTag());
                    tagContainer.tagValue = tagFilter.getDataHex();
                    tagContainer.tagDescription = Type.AIDS_PARTIAL.name();
                    tagContainers.add(tagContainer);
                }

                Config config = tagContainersToConfig(tagContainers, false);
                // When the blob carried no AID container, the AID comes from the AIDS_LIST tag at
                // the same index, which must therefore exist for that config.
                if (config.aid == null) config.aid = aidsListTags.get(i).getDataHex();
                // The display name is derived through ApplicationIdentifier and stays null for an
                // unrecognized AID.
                if (config.aid != null) config.name = getAidConfigName(config.aid);
                if (this.contact == null) this.contact = new LinkedList<Config>();
                this.contact.add(config);
            }
        }
        // Contactless structures are located by their contactless (true) tag variants. The loop
        // runs once per AIDS_CONFIG tag, and every other list is read at the same index when it is
        // long enough.
        if (contactlessTagsTypeless != null && !contactlessTagsTypeless.isEmpty()) {
            List<Tag> listTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_LIST, true).getTag()));
            List<Tag> configTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_CONFIG, true).getTag()));
            List<Tag> filtersTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_FILTER, true).getTag()));
            List<Tag> optionalTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_OPTIONAL, true).getTag()));
            List<Tag> excludeFiltersTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true).getTag()));
            List<Tag> partialFiltersTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_PARTIAL, true).getTag()));
            List<Tag> txTypeFilterTags = TerminalConfigurationUtils.findTags(contactlessTagsTypeless,
                    Collections.singletonList(new TypelessTag(Type.AIDS_TXTYPE_FILTER, true).getTag()));

            for (int i = 0; i < configTags.size(); i++) {
                Tag configTag = configTags.get(i);

                Tag filtersTag = i < filtersTags.size() ? filtersTags.get(i) : null;
                Tag optionalTag = i < optionalTags.size() ? optionalTags.get(i) : null;

                String hexConfig = configTag == null ? null : configTag.getDataHex();
                String hexFilter = filtersTag == null ? null : filtersTag.getDataHex();
                String hexOptional = optionalTag == null ? null : optionalTag.getDataHex();
                TerminalConfigParser parser = new TerminalConfigParser();
                // The i-th filter and optional blobs go to the parser along with the config blob,
                // with the final true for contactless parsing; a missing companion tag is passed
                // as null.
                List<TerminalConfigParser.TagContainer> tagContainers = parser.parse(hexConfig, 8, null, hexFilter, hexOptional, true);

                Tag tagExcludeFilter = i < excludeFiltersTags.size() ? excludeFiltersTags.get(i) : null;
                String hexExcludeFilter = tagExcludeFilter == null ? null : tagExcludeFilter.getDataHex();
                if (hexExcludeFilter != null && !hexExcludeFilter.isEmpty()) {
                    Tag tagFilter = new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true);
                    tagFilter.setData(ByteUtils.fromHexString(hexExcludeFilter));
                    TerminalConfigParser.TagContainer tagContainer = new TerminalConfigParser.TagContainer();
                    tagContainer.tagHex = ByteUtils.byteArrayToHexString(tagFilter.getTag());
                    tagContainer.tagValue = tagFilter.getDataHex();
                    tagContainer.tagDescription = Type.AIDS_EXCLUDE_FILTER.name();
                    tagContainers.add(tagContainer);
                }

                Tag tagPartialFilter = i < partialFiltersTags.size() ? partialFiltersTags.get(i) : null;
                String hexPartialFilter = tagPartialFilter == null ? null : tagPartialFilter.getDataHex();
                if (hexPartialFilter != null && !hexPartialFilter.isEmpty()) {
                    Tag tagFilter = new TypelessTag(Type.AIDS_PARTIAL, true);
                    tagFilter.setData(ByteUtils.fromHexString(hexPartialFilter));
                    TerminalConfigParser.TagContainer tagContainer = new TerminalConfigParser.TagContainer();
                    tagContainer.tagHex = ByteUtils.byteArrayToHexString(tagFilter.getTag());
                    tagContainer.tagValue = tagFilter.getDataHex();
                    tagContainer.tagDescription = Type.AIDS_PARTIAL.name();
                    tagContainers.add(tagContainer);
                }

                // Only contactless configs carry a tx-type filter tag; the contact loop has no
                // counterpart.
                Tag tagTxType = i < txTypeFilterTags.size() ? txTypeFilterTags.get(i) : null;
                String hexTxType = tagTxType == null ? null : tagTxType.getDataHex();
                if (hexTxType != null && !hexTxType.isEmpty()) {
                    Tag tagFilter = new TypelessTag(Type.AIDS_TXTYPE_FILTER, true);
                    tagFilter.setData(ByteUtils.fromHexString(hexTxType));
                    TerminalConfigParser.TagContainer tagContainer = new TerminalConfigParser.TagContainer();
                    tagContainer.tagHex = ByteUtils.byteArrayToHexString(tagFilter.getTag());
                    tagContainer.tagValue = tagFilter.getDataHex();
                    tagContainer.tagDescription = Type.AIDS_TXTYPE_FILTER.name();
                    tagContainers.add(tagContainer);
                }

                // Uses the same AID and name fallback as the contact loop, with the contactless
                // AIDS_LIST tags.
                Config config = tagContainersToConfig(tagContainers, true);
                if (config.aid == null) config.aid = listTags.get(i).getDataHex();
                if (config.aid != null) config.name = getAidConfigName(config.aid);
                if (this.contactless == null) this.contactless = new LinkedList<Config>();
                this.contactless.add(config);
            }
        }
    }

    // Parses JSON with no application filter and an injector that adds nothing, so every contact
    // and contactless entry is kept.
    public TerminalConfiguration(String jsonConfig) {
        this(jsonConfig, null, new TagInjector() {
            @Override
            public List<Tag> getInjectedTerminalTags() {
                return Collections.emptyList();
            }
        });
    }

    // Substitutes an injector returning an empty list, so callers may pass null.
    private TagInjector getTagInjector(TagInjector tagInjector) {
        if (tagInjector == null) {
            tagInjector = new TagInjector() {
                @Override
                public List<Tag> getInjectedTerminalTags() {
                    return Collections.emptyList();
                }
            };
        }
        return tagInjector;
    }

    // A null filter becomes one that answers false for every AID, and false means keep the entry
    // in parseConfigsJson.
    private ApplicationFilter getApplicationFilter(ApplicationFilter applicationFilter) {
        if (applicationFilter == null) {
            applicationFilter = new ApplicationFilter() {
                @Override
                public boolean filterContactAid(String aid) {
                    return false;
                }

                @Override
                public boolean filterContactlessAid(String aid) {
                    return false;
                }
            };
        }
        return applicationFilter;
    }

    // Writes the same keys the JSON constructor reads, so the output can be parsed again. The
    // synthesized AID_n, AID_CL_n and SUPPORTED_AIDS entries are written under terminalParams too
    // and are recomputed on re-parse. tagFilters maps the group names contact, contactless and
    // terminal to a filter; a group without one loses no tags. Empty application lists are left
    // out rather than written as empty arrays.
    public JsonObject toJson(Map<String, TagFilter> tagFilters) {
        JsonObject jsonConfig = new JsonObject();

        if (this.name != null) {
            jsonConfig.addProperty(NAME, this.name);
        }
        if (this.status != null) {
            jsonConfig.addProperty(STATUS, this.status.name());
        }
        if (this.description != null) {
            jsonConfig.addProperty(DESCRIPTION, this.description);
        }
        if (this.uuid != null) {
            jsonConfig.addProperty(UUID, this.uuid);
        }
        if (this.version != null) {
            jsonConfig.addProperty(VERSION, this.version);
        }
        if (this.kernelType != null) {
            jsonConfig.addProperty(KERNEL_TYPE, this.kernelType.name());
        }

        // CONTACT configs
        if (this.contact != null && !this.contact.isEmpty()) {
            JsonArray aidsJsonArray = new JsonArray();
            for (Config config : this.contact) {
                // The group filter is looked up once per config; with no entry for the group, each
                // lookup builds a fresh filter that drops nothing.
                aidsJsonArray.add(toJson(config, getTagFilter(CONTACT, tagFilters)));
            }
            jsonConfig.add(CONTACT, aidsJsonArray);
        }

        // Contactless configs
        if (this.contactless != null && !this.contactless.isEmpty()) {
            JsonArray aidsClJsonArray = new JsonArray();
            for (Config config : this.contactless) {
                aidsClJsonArray.add(toJson(config, getTagFilter(CONTACTLESS, tagFilters)));
            }
            jsonConfig.add(CONTACTLESS, aidsClJsonArray);
        }

        if (this.terminal != null) {
            jsonConfig.add(TERMINAL, toJson(this.terminal, getTagFilter(TERMINAL, tagFilters)));
        }

        if (this.terminalParams != null && !this.terminalParams.isEmpty()) {
            jsonConfig.add(TERMINAL_PARAMS, terminalParamsToJson(this.terminalParams));
        }

        if (this.tagDatabase != null) {
            jsonConfig.addProperty(TAG_DATABASE, this.tagDatabase);
        }

        return jsonConfig;
    }

    // Returns the caller's filter for the group, or one answering false for every tag id so
    // nothing is dropped.
    private TagFilter getTagFilter(final String groupName, final Map<String, TagFilter> tagFilters) {
        TagFilter tagFilter;
        if (tagFilters.containsKey(groupName)) {
            tagFilter = tagFilters.get(groupName);
        } else {
            tagFilter = new TagFilter() {
                @Override
                public boolean filterTag(byte[] tag) {
                    return false;
                }
            };
        }
        return tagFilter;
    }

    // Serializes without dropping any tag.
    public JsonObject toJson() {
        return toJson(Collections.<String, TagFilter>emptyMap());
    }

    // Changes nothing unless the terminal Config holds a terminal-capabilities tag whose data is
    // exactly 3 bytes. Masking the second byte with 0x2F keeps the bits 0x20, 0x08, 0x04, 0x02 and
    // 0x01; for example, 0xF8 becomes 0x28.
    public void updatePinDisableTerminalTag() {
        if (this.terminal != null && this.terminal.tags != null) {
            String terminalCapabilitiesTag = TerminalConfigurationUtils.getTagName(new Tag(Type.TERMINAL_CAPABILITIES));
            if (this.terminal.tags.containsKey(terminalCapabilitiesTag)) {
                Tag terminalCapabilityValue = this.terminal.tags.get(terminalCapabilitiesTag).tag;
                if (terminalCapabilityValue.getData() != null && terminalCapabilityValue.getData().length == 3) {
                    // The array from getData is changed and then passed back through setData, so
                    // the update takes effect whether or not getData returned a copy.
                    byte[] pinTerminalCapabilities = terminalCapabilityValue.getData();
                    // Clear the PIN verification bits (0x80, 0x40, 0x10) of the second capabilities byte
                    pinTerminalCapabilities[1] &= (byte) 0x2F;
                    terminalCapabilityValue.setData(pinTerminalCapabilities);
                }
            }
        }
    }

    // Returns a new TerminalParams built from the argument, with every entry of this
    // configuration's terminalParams set over it; setParam is only called on the new object.
    public TerminalParams overrideParams(TerminalParams terminalParams) {
        TerminalParams params = new TerminalParams(terminalParams);
        for (TerminalParams.Param param : this.terminalParams.keySet()) {
            params.setParam(param, this.terminalParams.get(param));
        }
        return params;
    }

    // Maps the collection's EMV tags to the terminal list, its custom tags to the contact list and
    // its contactless tags to the contactless list.
    public TerminalConfiguration(TagCollection tagCollection) {
        this(tagCollection.getTagsEmv(), tagCollection.getTagsCustom(), tagCollection.getTagsContactless());
    }

    // Adds the requested groups to a new TagCollection in the order EMV, custom, contactless. emv
    // contributes the EMV terminal tags and the contact exclude filters. custom adds the custom
    // terminal tags. contact adds the count, AID list, config and partial tags. contactless adds a
    // config-type marker to the custom group and the contactless structures to their own group.
    // With every flag false, the collection is empty.
    public TagCollection toTagCollection(boolean custom, boolean emv, boolean contact, boolean contactless) {
        List<Tag> emvTags = new LinkedList<Tag>();
        List<Tag> customTags = new LinkedList<Tag>();
        List<Tag> contactlessTags = new LinkedList<Tag>();
        if (emv) {
            emvTags.addAll(TerminalConfigurationUtils.findEmvTags(getTerminalTags()));
            emvTags.addAll(getContactAidsExcludeFilter());
        }
        if (emv || contactless) {
            // Also runs when only contactless is requested, so a contactless-only export still
            // carries these two terminal tags; they are merged with the SKIP_DUPLICATES strategy.
            List<Tag> emvEssentials = TerminalConfigurationUtils.findTags(getTerminalTags(), TERMINAL_EMV_ESSENTIAL_TAGS);
            TagCollection.addTagsWithStrategy(emvEssentials, emvTags, TagCollection.DuplicateStrategy.SKIP_DUPLICATES);
        }
        if (custom) {
            customTags.addAll(TerminalConfigurationUtils.findCustomTags(getTerminalTags()));
        }
        if (contact) {
            customTags.addAll(getContactAppsTags());
        }
        if (contactless) {
            // The CONTACTLESS config-type marker goes into the custom group, not the contactless
            // one; the tag-list constructor skips this marker when copying contact-group tags to
            // the terminal.
            customTags.add(new TypelessTag(Type.CONFIG_TYPE, Type.ConfigType.CONTACTLESS.getValue()));
            contactlessTags.addAll(getContactlessTags());
        }

        TagCollection tagCollection = new TagCollection();
        tagCollection.addAll(emvTags);
        tagCollection.addAll(customTags);
        tagCollection.addAll(contactlessTags);
        return tagCollection;
    }

    // Mirrors the application lists into terminalParams. Contact AIDs go to AID_1, AID_2 and
    // onward; contactless AIDs go to AID_CL_1, AID_CL_2 and onward. SUPPORTED_AIDS joins each
    // contactless AID with its zero-based index using ^: for contactless AIDs X and Y it is
    // X^0^Y^1, with AID_CL_1=X and AID_CL_2=Y. A position with no matching Param constant is
    // printed and skipped while the counter still advances.
    @SuppressWarnings("ConstantConditions")
    private void synthesizeProperties() {
        if (this.contact != null) {
            int i = 1;
            for (Config c : this.contact) {
                try {
                    // valueOf throws IllegalArgumentException when no Param constant has this
                    // name; a null aid is stored as a null map value.
                    terminalParams.put(TerminalParams.Param.valueOf("AID" + "_" + i), c.aid);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                i++;
            }
        }
        StringBuilder supportedAidsStr = new StringBuilder();
        if (this.contactless != null) {
            int i = 0;
            for (Config c : this.contactless) {
                if (supportedAidsStr.length() > 0) {
                    supportedAidsStr.append("^");
                }
                // StringBuilder writes a null aid as the text null. The appended index is taken
                // before the increment, so it is zero-based, while the AID_CL_ key below uses the
                // incremented value.
                supportedAidsStr.append(c.aid).append("^").append(i);
                i++;
                try {
                    terminalParams.put(TerminalParams.Param.valueOf("AID" + "_" + "CL" + "_" + i), c.aid);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Written even for an empty contactless list, as an empty string, but not when the
            // list is null.
            terminalParams.put(TerminalParams.Param.SUPPORTED_AIDS, supportedAidsStr.toString());
        }
    }

    // One AIDS_LIST tag per contact config that has an AID, carrying the AID hex decoded to bytes.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactAidsList() {
        return getAidsList(this.contact, false);
    }

    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsList() {
        return getAidsList(this.contactless, true);
    }

    // Configs with a null aid are skipped, so this list can be shorter than the per-config lists
    // from getAidsConfig and getConfigTags.
    private static List<Tag> getAidsList(List<Config> configs, boolean isContactless) {
        List<Tag> res = new LinkedList<Tag>();
        if (configs != null) {
            for (Config config : configs) {
                if (config.aid != null) {
                    res.add(new TypelessTag(Type.AIDS_LIST, isContactless, ByteUtils.fromHexString(config.aid)));
                }
            }
        }
        return res;
    }

    // Config blobs are built from the lists after filterTags. The exclude, partial and tx-type
    // tags are emitted separately by getConfigTags.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactAidsConfig() {
        return getAidsConfig(filterTags(this.contact), false);
    }

    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsConfig() {
        return getAidsConfig(filterTags(this.contactless), true);
    }

    // Emits one AIDS_CONFIG tag per config. Its data is the concatenated modified-TLV encodings of
    // the config's tags, in the map's ascending tag-id order. Contact blobs start with an
    // APPLICATION_IDENTIFIER_AID_TERMINAL TLV holding the AID. Contactless blobs do not, so each
    // TLV in them comes from a tag value.
    private static List<Tag> getAidsConfig(List<Config> configs, boolean isContactless) {
        List<Tag> res = new LinkedList<Tag>();
        if (configs != null) {
            for (Config config : configs) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    if (!isContactless) {
                        if (config.aid != null) {
                            Tag aidConfigTag = new TypelessTag(Type.APPLICATION_IDENTIFIER_AID_TERMINAL, false, ByteUtils.fromHexString(config.aid));
                            byteArrayOutputStream.write(aidConfigTag.toModifiedTLV());
                        }
                    }
                    // Each TagValue built by this class holds a single tag or a modifier list, so
                    // it writes either one TLV or one per modifier. getAidsOptional and
                    // getAidsFilters walk the same values in the same order, producing one
                    // 4-hex-digit slot per TLV.
                    for(TagValue value : config.tags.values()) {
                        if(value.tag != null)
                            byteArrayOutputStream.write(value.tag.toModifiedTLV());

                        if(value.modifiers != null) {
                            for(TagValue.Modifier modifier : value.modifiers) {
                                byteArrayOutputStream.write(modifier.toTag().toModifiedTLV());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The tag is added even after a failed write, holding whatever bytes were written
                // before it.
                res.add(new TypelessTag(Type.AIDS_CONFIG, isContactless, byteArrayOutputStream.toByteArray()));
            }
        }
        return res;
    }

    // Optional (DRL) blobs come from the same filtered contactless configs as
    // getContactlessAidsConfig, so their slots line up with its TLVs.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsOptional() {
        return getAidsOptional(filterTags(this.contactless), true);
    }

    // Emits one AIDS_OPTIONAL tag per config. Each tag value contributes the DRL hex of each
    // modifier, or 0000 for a plain tag. When isContainsAllZeros accepts a blob, it is reset to
    // empty. If every blob ends up empty, an empty list is returned, so no optional tags are sent.
    // Otherwise, configs with empty blobs still get a tag, keeping positions aligned. Example: a
    // plain tag followed by a tag whose single modifier has drl 12 gives 00000012.
    private static List<Tag> getAidsOptional(List<Config> configs, boolean isContactless) {
        List<Tag> res = new LinkedList<Tag>();
        boolean valuePresent = false;
        if (configs != null) {
            for (Config config : configs) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                for(TagValue value : config.tags.values()) {
                    for(String hexV : getOptionalHexes(value)) {
                        try {
                            byteArrayOutputStream.write(ByteUtils.fromHexString(hexV));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (TerminalConfigurationUtils.isContainsAllZeros(byteArrayOutputStream.toByteArray())) {
                    byteArrayOutputStream.reset();
                }
                byte[] dataValue = byteArrayOutputStream.toByteArray();
                res.add(new TypelessTag(Type.AIDS_OPTIONAL, isContactless, dataValue));
                if (dataValue.length > 0) {
                    valuePresent = true;
                }
            }
        }
        return valuePresent ? res : Collections.<Tag>emptyList();
    }

    // A plain tag yields the single default 0000; a modifier list yields one DRL hex per modifier,
    // which is 0000 for a modifier without a DRL.
    private static List<String> getOptionalHexes(TagValue value) {
        if(value.modifiers != null) {
            List<String> res = new LinkedList<String>();
            for(TagValue.Modifier modifier : value.modifiers) {
                res.add(modifier.getDrlHex());
            }
            return res;
        } else {
            return Collections.singletonList(TagValue.Modifier.DEFAULT_HEX_VALUE);
        }
    }

    // Same shape as getOptionalHexes, but with each modifier's tx-type filter hex.
    private static List<String> getFilterHexes(TagValue value) {
        if(value.modifiers != null) {
            List<String> res = new LinkedList<String>();
            for(TagValue.Modifier modifier : value.modifiers) {
                res.add(modifier.getFilterHex());
            }
            return res;
        } else {
            return Collections.singletonList(TagValue.Modifier.DEFAULT_HEX_VALUE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsFilter() {
        return getAidsFilters(filterTags(this.contactless), true);
    }

    // Builds one AIDS_FILTER tag per config in the same way as the optional blobs, with
    // getFilterHexes. Unlike getAidsOptional, the list is always returned, one tag per config,
    // even when every blob is empty.
    private static List<Tag> getAidsFilters(List<Config> configs, boolean isContactless) {
        List<Tag> res = new LinkedList<Tag>();
        if (configs != null) {
            for (Config config : configs) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                for(TagValue value : config.tags.values()) {
                    for(String hexV : getFilterHexes(value)) {
                        try {
                            byteArrayOutputStream.write(ByteUtils.fromHexString(hexV));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (TerminalConfigurationUtils.isContainsAllZeros(byteArrayOutputStream.toByteArray())) {
                    byteArrayOutputStream.reset();
                }
                res.add(new TypelessTag(Type.AIDS_FILTER, isContactless, byteArrayOutputStream.toByteArray()));
            }
        }
        return res;
    }

    // Contact application tags in the order count, AID list, configs, partial flags. The count is
    // the number of configs with an AID, narrowed to one byte, so 3 becomes 0x03. The count is
    // left out when no config has an AID. Exclude filters are not here; toTagCollection puts them
    // in the EMV group.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactAppsTags() {
        List<Tag> res = new LinkedList<Tag>();
        if (getContactAidsList().size() > 0) {
            byte aidListLength = (byte) getContactAidsList().size();
            res.add(new TypelessTag(Type.AIDS_LENGTH, new byte[]{aidListLength}));
        }
        res.addAll(getContactAidsList());
        res.addAll(getContactAidsConfig());
        res.addAll(getContactAidsPartial());
        return res;
    }

    // One partial tag per contact config, taken from the config's own tags or defaulting to a
    // single 01 byte.
    @SuppressWarnings("ConstantConditions")
    public List<Tag> getContactAidsPartial() {
        return getConfigTags(this.contact, new TypelessTag(Type.AIDS_PARTIAL).getTag(), new TypelessTag(Type.AIDS_PARTIAL, new byte[]{1}));
    }

    @SuppressWarnings("ConstantConditions")
    public List<Tag> getContactlessAidsPartial() {
        return getConfigTags(this.contactless, new TypelessTag(Type.AIDS_PARTIAL, true).getTag(), new TypelessTag(Type.AIDS_PARTIAL, true, new byte[]{1}));
    }

    // One tx-type filter per contactless config, defaulting to a single 00 byte.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsTxTypeFilter() {
        return getConfigTags(this.contactless, new TypelessTag(Type.AIDS_TXTYPE_FILTER, true).getTag(), new TypelessTag(Type.AIDS_TXTYPE_FILTER, true, new byte[]{0x00}));
    }

    // One exclude filter per contact config, with empty data by default.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactAidsExcludeFilter() {
        List<Tag> tags = getConfigTags(this.contact, new TypelessTag(Type.AIDS_EXCLUDE_FILTER).getTag(), new TypelessTag(Type.AIDS_EXCLUDE_FILTER, new byte[0]));
        // Only default (empty) values: nothing to send
        if (TerminalConfigurationUtils.isTagsValueEqual(tags, new byte[0])) {
            return Collections.emptyList();
        }
        return tags;
    }

    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessAidsExcludeFilter() {
        List<Tag> tags = getConfigTags(this.contactless, new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true).getTag(), new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true, new byte[0]));
        // Only default (empty) values: nothing to send
        if (TerminalConfigurationUtils.isTagsValueEqual(tags, new byte[0])) {
            return Collections.emptyList();
        }
        return tags;
    }

    // Keeps positions aligned. For each config, the result takes the tag with the given id from
    // its values, or else the default, so a non-null default gives one entry per config. A null
    // collection gives an empty list.
    private static List<Tag> getConfigTags(Collection<Config> configs, byte[] tagToFind, Tag defaultTag) {
        List<Tag> tags = new LinkedList<Tag>();
        if (configs != null) {
            for (Config config : configs) {
                Tag tag = TerminalConfigurationUtils.findSingleTag(config.tags.values(), tagToFind);
                if (tag != null) {
                    tags.add(tag);
                } else if(defaultTag != null) {
                    tags.add(defaultTag);
                }
            }
        }
        return tags;
    }

    // Contactless output in the order count, AID list, configs, optional, partial, tx-type filter,
    // filter, exclude filter. Each group after the count normally has one tag per config. The AID
    // list skips configs without an AID. The optional and exclude groups collapse to nothing when
    // all their values are empty.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getContactlessTags() {
        List<Tag> res = new LinkedList<Tag>();
        if (getContactlessAidsList().size() > 0) {
            byte aidListLength = (byte) getContactlessAidsList().size();
            res.add(new TypelessTag(Type.AIDS_LENGTH, true, new byte[]{aidListLength}));
        }
        res.addAll(getContactlessAidsList());
        res.addAll(getContactlessAidsConfig());
        res.addAll(getContactlessAidsOptional());
        res.addAll(getContactlessAidsPartial());
        res.addAll(getContactlessAidsTxTypeFilter());
        res.addAll(getContactlessAidsFilter());
        res.addAll(getContactlessAidsExcludeFilter());
        return res;
    }

    // Returns what TerminalConfigurationUtils.findTags gives for the terminal Config's values, or
    // an empty list when there is no terminal Config.
    @SuppressWarnings("ConstantConditions")
    List<Tag> getTerminalTags() {
        if (this.terminal != null && this.terminal.tags != null) {
            return TerminalConfigurationUtils.findTags(this.terminal.tags.values());
        }
        return Collections.emptyList();
    }

    // Passes the list to TerminalConfigurationUtils.filterTags with the exclude-filter and partial
    // tags of both kinds and the contactless tx-type tag; getConfigTags reads these same tags from
    // the unfiltered lists.
    private List<Config> filterTags(List<Config> configList) {
        return TerminalConfigurationUtils.filterTags(configList, Arrays.asList(
                new TypelessTag(Type.AIDS_EXCLUDE_FILTER),
                new TypelessTag(Type.AIDS_EXCLUDE_FILTER, true),
                new TypelessTag(Type.AIDS_PARTIAL),
                new TypelessTag(Type.AIDS_PARTIAL, true),
                new TypelessTag(Type.AIDS_TXTYPE_FILTER, true)
        ));
    }

    //*************************** to Json ***********************************//
    private static JsonObject terminalParamsToJson(Map<TerminalParams.Param, String> terminalParams) {
        // Writes one string property per parameter, keyed by the constant's toString.
        // parseTerminalParams reads keys back with Enum.valueOf, so they round-trip only while
        // toString returns the constant name.
        JsonObject terminalParamsJson = new JsonObject();
        for (TerminalParams.Param param : terminalParams.keySet()) {
            terminalParamsJson.addProperty(param.toString(), terminalParams.get(param));
        }
        return terminalParamsJson;
    }

    // Writes name and AID, then one property per tag name in the map's tag-id order. A plain tag
    // is written as its hex data. A modifier list is written as an array of objects with drl,
    // includeTxType, excludeTxType and value hex, each only where set.
    private static JsonObject toJson(Config config, TagFilter tagFilter) {
        JsonObject jsonAidConfig = new JsonObject();
        if (config.name != null) {
            jsonAidConfig.addProperty(NAME, config.name);
        }
        if (config.aid != null) {
            jsonAidConfig.addProperty(AID, config.aid);
        }
        if(config.tags != null && !config.tags.isEmpty()) {
            for(String tagName : config.tags.keySet()) {
                TagValue tagValue = config.tags.get(tagName);
                // The group filter is only consulted for plain tags; an entry held as a modifier
                // list has a null tag and is always written.
                if (tagValue == null || (tagValue.tag != null && tagFilter.filterTag(tagValue.tag.getTag()))) continue;

                if (tagValue.modifiers != null && !tagValue.modifiers.isEmpty()) {
                    JsonArray jsonArray = new JsonArray();
                    for (TagValue.Modifier modifier : tagValue.modifiers) {
                        JsonObject jsonModifiers = new JsonObject();
                        if (modifier.drl != null) {
                            jsonModifiers.addProperty(DRL, modifier.drl);
                        }
                        if (modifier.includeTxType != null) {
                            jsonModifiers.addProperty(INCLUDE_TX_TYPE, modifier.includeTxType);
                        }
                        if (modifier.excludeTxType != null) {
                            jsonModifiers.addProperty(EXCLUDE_TX_TYPE, modifier.excludeTxType);
                        }
                        if (modifier.value != null) {
                            jsonModifiers.addProperty(VALUE, modifier.value.getDataHex());
                        }
                        jsonArray.add(jsonModifiers);
                    }
                    jsonAidConfig.add(tagName, jsonArray);
                } else if(tagValue.tag != null) {
                    jsonAidConfig.addProperty(tagName, tagValue.tag.getDataHex());
                }
            }
        }
        return jsonAidConfig;
    }

    //*************************** from Json ***********************************//

    private static List<Config> parseConfigsJson(JsonArray jsonConfigArray, boolean isContactless, KernelType kernelType, ApplicationFilter appFilter, List<Tag> injectedTags) {
        // Parses each array element as one Config, in order, keeping those the application filter
        // does not drop; an element that is not an object makes Gson throw.
        List<Config> configs = new ArrayList<Config>();
        for (int i = 0; i < jsonConfigArray.size(); i++) {
            JsonObject jsonObject = jsonConfigArray.get(i).getAsJsonObject();
            Config config = parseConfigJson(jsonObject, isContactless, kernelType, injectedTags);
            // Because && binds tighter than ?:, filterContactlessAid is asked only about a
            // contactless entry with an AID. Every other entry, including one with a null AID,
            // goes to filterContactAid. A true answer drops the entry.
            if (config.aid != null && isContactless ? appFilter.filterContactlessAid(config.aid) : appFilter.filterContactAid(config.aid)) {
                continue;
            }
            configs.add(config);
        }
        return configs;
    }

    // Every key besides name and AID is taken as a tag name. A primitive value becomes a plain
    // tag. An array becomes a modifier list and is dropped if no element yields a tag. A key
    // createTagFor cannot resolve is dropped silently. terminalTagOverride entries are put last
    // and replace any entry with the same tag name.
    private static Config parseConfigJson(JsonObject jsonAidConfig, boolean isContactless, KernelType kernelType, List<Tag> terminalTagOverride) {
        Config config = new Config();
        for (String key : jsonAidConfig.keySet()) {
            if (NAME.equals(key)) {
                config.name = jsonAidConfig.getAsJsonPrimitive(key).getAsString();
            } else if (AID.equals(key)) {
                config.aid = jsonAidConfig.getAsJsonPrimitive(key).getAsString();
            } else {
                if (!jsonAidConfig.get(key).isJsonArray()) {
                    String dataValue = jsonAidConfig.getAsJsonPrimitive(key).getAsString();
                    // The last argument is true only for contactless entries under CREDIT_CALL, so
                    // AMADIS contactless configs resolve tags with false, like contact ones.
                    Tag tag = TerminalConfigurationUtils.createTagFor(key, dataValue, isContactless && KernelType.CREDIT_CALL.equals(kernelType));
                    if (tag != null) {
                        config.tags.put(key, new TagValue(tag));
                    }
                } else {
                    List<TagValue.Modifier> modifiers = new LinkedList<TagValue.Modifier>();
                    JsonArray optionalArrays = jsonAidConfig.get(key).getAsJsonArray();
                    for (int i = 0; i < optionalArrays.size(); i++) {
                        JsonObject jsonOptionalValue = optionalArrays.get(i).getAsJsonObject();
                        TagValue.Modifier currentValueModifiers = new TagValue.Modifier();
                        if (jsonOptionalValue.has(DRL)) {
                            currentValueModifiers.drl = jsonOptionalValue.getAsJsonPrimitive(DRL).getAsString();
                        }
                        if (jsonOptionalValue.has(INCLUDE_TX_TYPE)) {
                            currentValueModifiers.includeTxType = jsonOptionalValue.getAsJsonPrimitive(INCLUDE_TX_TYPE).getAsString();
                        }
                        if (jsonOptionalValue.has(EXCLUDE_TX_TYPE)) {
                            currentValueModifiers.excludeTxType = jsonOptionalValue.getAsJsonPrimitive(EXCLUDE_TX_TYPE).getAsString();
                        }
                        if (jsonOptionalValue.has(VALUE)) {
                            String dataValue = jsonOptionalValue.getAsJsonPrimitive(VALUE).getAsString();
                            if(dataValue != null) {
                                Tag tag = TerminalConfigurationUtils.createTagFor(key, dataValue, isContactless && KernelType.CREDIT_CALL.equals(kernelType));
                                if(tag != null) {
                                    currentValueModifiers.value = tag;
                                }
                            }
                        }
                        // A modifier whose value did not resolve to a tag is discarded, even if it
                        // carries a drl or tx-type setting.
                        if(currentValueModifiers.value != null)
                            modifiers.add(currentValueModifiers);
                    }
                    // An array with no usable modifiers leaves no entry for the key.
                    if (!modifiers.isEmpty()) {
                        config.tags.put(key, new TagValue(modifiers));
                    }
                }
            }
        }
        for(Tag tag : terminalTagOverride) {
            String tagName = TerminalConfigurationUtils.getTagName(tag);
            config.tags.put(tagName, new TagValue(tag));
        }
        return config;
    }

    // Builds a label from the ApplicationIdentifier constant for the AID, adding _COMMON and then
    // _DEBIT when those flags hold; a constant X with both flags gives X_COMMON_DEBIT. An unknown
    // AID gives null.
    @SuppressWarnings("ConstantConditions")
    private static String getAidConfigName(String aid) {
        ApplicationIdentifier ai = ApplicationIdentifier.fromString(aid);
        String name = null;
        if (ai != null) {
            name = ai.name();
            if (ai.isCommon()) {
                name += "_COMMON";
            }
            if (ai.isDebit()) {
                name += "_DEBIT";
            }
        }
        return name;
    }

    // Turns parser containers into a Config. The container described as
    // APPLICATION_IDENTIFIER_AID_TERMINAL sets the AID, and a later one replaces an earlier one.
    // Every other container becomes a tag stored under its tag name. A non-default optional
    // becomes a DRL modifier and a non-default filter becomes a tx-type modifier. Repeated names
    // are merged into one modifier list.
    static Config tagContainersToConfig(Collection<TerminalConfigParser.TagContainer> tagContainers, boolean isContactless) {
        Config config = new Config();
        for (TerminalConfigParser.TagContainer container : tagContainers) {
            if (Type.APPLICATION_IDENTIFIER_AID_TERMINAL.name().equals(container.tagDescription)) {
                config.aid = container.tagValue;
            } else {
                // The description is tried first because the filter containers added by the
                // tag-list constructor carry an enum name there; if it does not resolve, the raw
                // tag hex is used.
                Tag tag = TerminalConfigurationUtils.createTagFor(container.tagDescription, container.tagValue, isContactless);
                if(tag == null) {
                    tag = TerminalConfigurationUtils.createTagFor(container.tagHex, container.tagValue, isContactless);
                }
                String tagName = TerminalConfigurationUtils.getTagName(tag);

                List<TagValue.Modifier> modifiers = new LinkedList<TagValue.Modifier>();
                // An optional of 0000 means no DRL. For an optional of 0012, setDrl stores 12.
                if (container.optional != null && container.optional.length() > 0 && !TagValue.Modifier.DEFAULT_HEX_VALUE.equals(container.optional)) {
                    TagValue.Modifier modifier = new TagValue.Modifier();
                    modifier.setDrl(container.optional);
                    modifier.value = tag;
                    modifiers.add(modifier);
                }
                // A filter of 0205 stores includeTxType 05, and one of 0109 stores excludeTxType
                // 09.
                if (container.filter != null && container.filter.length() > 0 && !TagValue.Modifier.DEFAULT_HEX_VALUE.equals(container.filter)) {
                    TagValue.Modifier modifier = new TagValue.Modifier();
                    modifier.setFilter(container.filter);
                    modifier.value = tag;
                    modifiers.add(modifier);
                }

                // When a container repeats a name already present, the entry becomes a list. An
                // existing plain tag turns into a bare modifier, and a new plain value is wrapped
                // as one. The entry never holds a plain tag and a list at once.
                TagValue oldValue = config.tags.get(tagName);
                if(oldValue != null) {
                    if(oldValue.tag != null) {
                        // swap single value to list
                        oldValue.modifiers = new LinkedList<TagValue.Modifier>();
                        TagValue.Modifier mod = new TagValue.Modifier();
                        mod.value = oldValue.tag;
                        oldValue.modifiers.add(mod);
                        oldValue.tag = null;
                    }
                    if(modifiers.isEmpty()) {
                        // same single value to list
                        TagValue.Modifier mod = new TagValue.Modifier();
                        mod.value = tag;
                        modifiers.add(mod);
                    }
                }
                // Empty modifiers here means the name was new and had no optional or filter, so a
                // plain entry is stored. Otherwise the modifiers extend the existing list or start
                // a new one.
                if(modifiers.isEmpty()) {
                    config.tags.put(tagName, new TagValue(tag));
                } else {
                    TagValue tagValue = config.tags.get(tagName);
                    if(tagValue != null) {
                        tagValue.modifiers.addAll(modifiers);
                    } else {
                        config.tags.put(tagName, new TagValue(modifiers));
                    }
                }
            }
        }
        return config;
    }

    // Keys that name no Param constant are printed and skipped; values must be JSON primitives.
    private static Map<TerminalParams.Param, String> parseTerminalParams(JsonObject jsonTerminalParams) {
        Map<TerminalParams.Param, String> terminalParams = new HashMap<TerminalParams.Param, String>();
        for (String key : jsonTerminalParams.keySet()) {
            try {
                terminalParams.put(Enum.valueOf(TerminalParams.Param.class, key), jsonTerminalParams.getAsJsonPrimitive(key).getAsString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return terminalParams;
    }

    // Consulted while parsing JSON applications; returning true removes the application with that
    // AID.
    public interface ApplicationFilter {
        boolean filterContactAid(String aid);

        boolean filterContactlessAid(String aid);
    }

    // Supplies tags that are put over the JSON terminal object's tags.
    public interface TagInjector {
        List<Tag> getInjectedTerminalTags();
    }

    // Decides per tag id whether toJson leaves a plain tag out; true means leave it out.
    public interface TagFilter {
        boolean filterTag(byte[] id);
    }

    public List<Config> getContact() {
        return contact;
    }

    public List<Config> getContactless() {
        return contactless;
    }

    public Config getTerminal() {
        return terminal;
    }

    public String getTagDatabase() {
        return tagDatabase;
    }

    // Changing the kernel type afterwards does not re-resolve tags that are already parsed.
    public void setKernelType(KernelType kernelType) {
        this.kernelType = kernelType;
    }

    public KernelType getKernelType() {
        return kernelType;
    }

    // The value of one tag in a Config: either a single tag, or a list of modifiers, each with its
    // own value and a DRL or tx-type condition. Each public constructor sets one of the two and
    // leaves the other null.
    public static class TagValue {
        public Tag tag;
        public List<Modifier> modifiers;

        public TagValue(Tag tag) {
            this(tag, null);
        }

        public TagValue(List<Modifier> modifiers) {
            this(null, modifiers);
        }

        private TagValue(@Nullable Tag tag, @Nullable List<Modifier> modifiers) {
            this.tag = tag;
            this.modifiers = modifiers;
        }

        /**
         * One conditional value of a tag. getFilterHex prefers includeTxType over excludeTxType
         * when both are set, and print shows exclude before include before drl.
         */
        public static class Modifier {
            /**
             * Two zero bytes in hex, used as the slot for no DRL or no tx-type filter.
             */
            public static final String DEFAULT_HEX_VALUE = "0000";

            /**
             * First hex byte of a filter slot: 02 marks an included tx type and 01 an excluded
             * one; the remaining hex is the tx type.
             */
            private static final String INCLUDE_TX_TYPE_PREFIX = "02";
            private static final String EXCLUDE_TX_TYPE_PREFIX = "01";

            Tag value;
            public String drl;
            public String includeTxType;
            public String excludeTxType;

            public Tag toTag() {
                return value;
            }

            /**
             * Left-pads the DRL to 4 hex digits, so 5 becomes 0005; no DRL gives 0000.
             */
            public String getDrlHex() {
                return drl != null ? TerminalConfigurationUtils.leftPad(drl, 4, '0') : DEFAULT_HEX_VALUE;
            }

            /**
             * Prefix plus tx type, padded to 4 digits: include 05 gives 0205 and exclude 09 gives
             * 0109, which is what setFilter parses back.
             */
            public String getFilterHex() {
                return includeTxType != null ? TerminalConfigurationUtils.leftPad(INCLUDE_TX_TYPE_PREFIX + includeTxType, 4, '0') :
                        excludeTxType != null ? TerminalConfigurationUtils.leftPad(EXCLUDE_TX_TYPE_PREFIX + excludeTxType, 4, '0') :
                                DEFAULT_HEX_VALUE;
            }

            /**
             * Keeps the trimmed hex without its leading zeros; an all-zero input such as 0000
             * leaves drl as it was.
             */
            public void setDrl(String hexString) {
                String str = hexString.trim().replaceFirst("^0+","");
                if(!str.isEmpty()) {
                    drl = str;
                }
            }

            /**
             * Accepts exactly 4 hex digits after trimming; other lengths are printed and ignored.
             * A prefix other than 02 or 01 sets nothing, and an earlier setting is never cleared.
             */
            public void setFilter(String hexString) {
                try {
                    String str = hexString.trim();
                    if (str.length() != 4) {
                        throw new IllegalArgumentException(String.format("HEX string length must be 2 bytes. hexString=%s", str));
                    }
                    if (str.startsWith(INCLUDE_TX_TYPE_PREFIX)) {
                        includeTxType = str.substring(2);
                    } else if (str.startsWith(EXCLUDE_TX_TYPE_PREFIX)) {
                        excludeTxType = str.substring(2);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // One application's or the terminal's tag set: an optional AID and display name, plus tags
    // keyed by tag name.
    public static class Config {
        public String aid;
        public String name;
        /**
         * Orders tag names by the numeric value of their resolved tag bytes, so bytes 5F 2A give
         * 0x5F2A and sort before 9F 1A. The blobs and the JSON follow ascending tag-id order.
         * Names resolving to the same id compare equal and share one map entry. A name
         * createTagFor cannot resolve compares greater when it is first and smaller when it is
         * second.
         */
        public Map<String, TagValue> tags = new TreeMap<String, TagValue>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                Tag tag1 = TerminalConfigurationUtils.createTagFor(o1, "00", true);
                if(tag1 == null) return Integer.MAX_VALUE;
                Tag tag2 = TerminalConfigurationUtils.createTagFor(o2, "00", true);
                if(tag2 == null) return Integer.MIN_VALUE;

                // createTagFor was given the data 00 only to obtain the tag bytes, whose hex is
                // parsed as a base-16 long.
                long long1 = Long.parseLong(ByteUtils.byteArrayToHexString(tag1.getTag()), 16);
                long long2 = Long.parseLong(ByteUtils.byteArrayToHexString(tag2.getTag()), 16);

                if(long1 == long2) return 0;
                if(long1 < long2) return -1;
                return 1;
            }
        });

        /**
         * Writes a readable dump: name (printed even when null), AID, then each tag. Modifier
         * values use the Tag's own string form, and plain tags use hex. The writer is flushed at
         * the end.
         */
        public void print(PrintWriter writer) {
            writer.println("name: " + this.name);
            if(this.aid != null) {
                writer.println("aid: "+this.aid);
            }

            if(this.tags != null) {
                for(String tagName : this.tags.keySet()) {
                    writer.println("tag: " + tagName);
                    TagValue tv = this.tags.get(tagName);
                    // For a modifier list, only one condition is printed per modifier, chosen in
                    // the order exclude, include, drl.
                    if(tv.modifiers != null) {
                        for(TagValue.Modifier modifier : tv.modifiers) {
                            if(modifier.excludeTxType != null) {
                                writer.println("  exclude: " + modifier.excludeTxType);
                            } else if(modifier.includeTxType != null) {
                                writer.println("  include: " + modifier.includeTxType);
                            } else if(modifier.drl != null) {
                                writer.println("  drl: " + modifier.drl);
                            }
                            if(modifier.value != null) {
                                writer.println("  value: " + modifier.value);
                            }
                        }
                    } else if(tv.tag != null){
                        writer.println("  value: " + tv.tag.getDataHex());
                    }
                }
            }
            writer.flush();
        }
    }
    // Read from the JSON status key and written back by name; an unknown name leaves status null.
    enum Status {
        PROVISIONAL,
        PRODUCTION
    }
}
