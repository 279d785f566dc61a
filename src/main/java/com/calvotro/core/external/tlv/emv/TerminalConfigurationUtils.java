/*
 * Helpers for terminal configuration tags: naming tags as configuration keys, parsing tags back
 * from such keys, filtering tag collections by kind or tag bytes, and removing chosen tags from
 * configurations. filterTags looks entries up by the keys that getTagName produces, so the two
 * must stay consistent. Every comparison of tag bytes goes through getTag, so the results depend
 * on each tag class's padding.
 */
package com.calvotro.core.external.tlv.emv;

import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TerminalConfigurationUtils {

  /**
   * Never truncates; e.g. leftPad("5A", 4, '0') gives "005A", and a source already at or past
   * pad_len comes back unchanged.
   */
  public static String leftPad(String source, int pad_len, char ch) {
    int len = pad_len - source.length();
    String result = "";
    if (len > 0) {
      for (int i = 0; i < len; ++i) {
        result += ch;
      }
    }
    return result + source;
  }

  /**
   * The key is the padded tag hex, followed by " (NAME)" when a name is found and the tag is not
   * on the clashing list.
   */
  public static String getTagName(Tag tag) {
    String resTagName = ByteUtils.byteArrayToHexString(tag.getTag());

    if (!isClashingType(tag)) {
      String humanReadableName = getHumanReadableTypeName(tag);
      if(humanReadableName != null) {
        resTagName = String.format("%s (%s)", resTagName, humanReadableName);
      }
    }
    return resTagName;
  }

  /**
   * The first hit wins: the Type lookup, then the CL_TAGS, VISA_TAGS and PAYPASS_TAGS maps, all
   * keyed by the same hex. The Type lookup runs only for tags without a Type; tags built from a
   * Type go straight to the maps.
   */
  private static String getHumanReadableTypeName(Tag tag) {
    String resTagHexString = ByteUtils.byteArrayToHexString(tag.getTag());
    String humanReadableName = null;
    if(tag.type==null) {
      Type type = Type.findByTag(tag.getTag());
      if(type!=null) {
        humanReadableName = type.name();
      }
    }

    if(humanReadableName==null)
      humanReadableName = TerminalConfigParser.CL_TAGS.get(resTagHexString);

    if(humanReadableName==null)
      humanReadableName = TerminalConfigParser.VISA_TAGS.get(resTagHexString);

    if(humanReadableName==null)
      humanReadableName = TerminalConfigParser.PAYPASS_TAGS.get(resTagHexString);

    return humanReadableName;
  }

  private static boolean isClashingType(Tag tag) {
    String resTagHex = ByteUtils.byteArrayToHexString(tag.getTag());
    return ClashingTagsBlacklist.CLASHING_TAGS.contains(resTagHex);
  }

  /**
   * A null collection gives an empty list, as in the three filters below.
   */
  public static List<Tag> findCustomTags(Collection<Tag> tags) {
    List<Tag> result = new LinkedList<>();
    if (tags != null) {
      for (Tag tag : tags) {
        if (tag.isCustom()) {
          result.add(tag);
        }
      }
    }
    return result;
  }

  public static List<Tag> findEmvTags(Collection<Tag> tags) {
    List<Tag> result = new LinkedList<>();
    if (tags != null) {
      for (Tag tag : tags) {
        if (!tag.isCustom()) {
          result.add(tag);
        }
      }
    }
    return result;
  }

  public static List<Tag> findContactlessTags(Collection<Tag> tags) {
    List<Tag> result = new LinkedList<>();
    if (tags != null) {
      for (Tag tag : tags) {
        if (tag.isContactless()) {
          result.add(tag);
        }
      }
    }
    return result;
  }

  public static List<Tag> findNonContactlessTags(Collection<Tag> tags) {
    List<Tag> result = new LinkedList<>();
    if (tags != null) {
      for (Tag tag : tags) {
        if (!tag.isContactless()) {
          result.add(tag);
        }
      }
    }
    return result;
  }

  public static Tag findSingleTag(Collection<TerminalConfiguration.TagValue> tagValues, byte[] tagType) {
    List<Tag> tags = findTags(tagValues, tagType);
    if (tags != null && !tags.isEmpty()) {
      return tags.get(0);
    } else {
      return null;
    }
  }

  public static List<Tag> findTags(Collection<TerminalConfiguration.TagValue> tagValues) {
    return findTags(tagValues, (byte[])null);
  }

  /**
   * A null tagType keeps every main tag and modifier. A null main tag still lets its modifiers
   * through, each tested on its own, and main tags come before their modifiers in the result.
   */
  public static List<Tag> findTags(Collection<TerminalConfiguration.TagValue> tagValues, byte[] tagType) {
    List<Tag> result = new LinkedList<>();
    for (TerminalConfiguration.TagValue tagValue : tagValues) {
      Tag mainTag = tagValue.tag;
      if (mainTag != null) {
        // a non-matching main tag skips its modifiers as well
        if (tagType != null && !isTypeEquals(mainTag, tagType)) {
          continue;
        }
        result.add(mainTag);
      }

      if (tagValue.modifiers != null) {
        for (TerminalConfiguration.TagValue.Modifier modifier : tagValue.modifiers) {
          Tag modifierTag = modifier.toTag();
          if (tagType == null || isTypeEquals(modifierTag, tagType)) {
            result.add(modifierTag);
          }
        }
      }
    }

    return result;
  }

  /**
   * A tag is added once per matching entry in types, so repeated entries give repeated results.
   */
  public static List<Tag> findTags(Collection<? extends Tag> tags, List<byte[]> types) {
    List<Tag> result = new LinkedList<>();
    for (Tag tag : tags) {
      for (byte[] type : types) {
        if (isTypeEquals(tag, type)) {
          result.add(tag);
        }
      }
    }

    return result;
  }

  /**
   * Compares against getTag, so type must use the padding of the tag's class, e.g. {0x00, 0x5A}
   * for a contact Tag but {0x5A} for a contact TypelessTag.
   */
  public static boolean isTypeEquals(Tag tag, byte[] type) {
    byte[] tagValue = tag.getTag();
    return Arrays.equals(tagValue, type);
  }

  /**
   * Accepts keys in the getTagName form: parentheses are stripped and only the first word is kept,
   * so "9F02 (X)" yields "9F02". That word is tried first as a Type constant name, then as hex tag
   * bytes of at most 4 bytes for contactless or 2 otherwise, matching Tag.getTag padding. Errors
   * are printed and return null.
   */
  public static Tag createTagFor(String key, String value, boolean isCL) {
    if(key == null || key.isEmpty()) {
      System.out.println(String.format("Error: tagName=%s", key));
      return null;
    }

    String tagName = key.replaceAll("\\(", "").replaceAll("\\)", "");
    String[] split = tagName.split(" ");
    tagName = split[0];

    Type res = null;
    try{
      res = Type.valueOf(tagName);
    } catch (IllegalArgumentException ignore) {
    }

    if(res!=null) {
      return new TypelessTag(res, isCL, ByteUtils.fromHexString(value));
    }
    else {
      try {
        byte[] tagNameBytes = ByteUtils.fromHexString(tagName);
        int maxTagNameLength = isCL ? 4 : 2;
        if(tagNameBytes.length>maxTagNameLength){
          System.out.println(String.format("Error: Invalid tag name length. Tag name=%s, length(bytes)=%d, maxLength(bytes)=%d", tagName, tagNameBytes.length, maxTagNameLength));
          return null;
        }
        return new TypelessTag(tagNameBytes, ByteUtils.fromHexString(value), isCL);
      } catch (Exception ex) {
        System.out.println(String.format("Error: Couldn't parse tag id from string=%s", tagName));
        return null;
      }
    }

  }

  /**
   * Returns true for an empty collection.
   */
  public static boolean isTagsValueEqual(Collection<Tag> tags, byte[] value) {
    for(Tag tag : tags) {
      if (!tag.dataEquals(value))
        return false;
    }
    return true;
  }

  /**
   * Returns true for an empty array.
   */
  public static boolean isContainsAllZeros(byte[] appInterchangeProfile) {
    for (byte value : appInterchangeProfile) {
      if (value != 0)
        return false;
    }
    return true;
  }

  /**
   * Rebuilds each tag from its padded getTag bytes, so a contact Tag with tagId {0x5A} becomes a
   * TypelessTag with tagId {0x00, 0x5A}; null input gives null.
   */
  public static List<TypelessTag> convertToTypelessTags(List<Tag> tags) {
    if(tags == null) return null;
    List<TypelessTag> result = new LinkedList<>();
    for(Tag tag : tags){
      result.add(new TypelessTag(tag.getTag(), tag.getData(), tag.isContactless()));
    }

    return result;
  }

  /**
   * Returns a copy of each config without the entries whose key is the tag's getTagName and whose
   * main tag has the same bytes. The input configs stay unchanged, though the TagValue objects
   * that remain are shared. Null or empty input is returned as is.
   */
  public static List<TerminalConfiguration.Config> filterTags(List<TerminalConfiguration.Config> originalTlvConfigs, List<TypelessTag> tags) {
    if(originalTlvConfigs == null || originalTlvConfigs.isEmpty()) return originalTlvConfigs;

    List<TerminalConfiguration.Config> result = new LinkedList<>();
    for(TerminalConfiguration.Config config : originalTlvConfigs) {
      TerminalConfiguration.Config newConfig = new TerminalConfiguration.Config();
      newConfig.aid = config.aid;
      newConfig.name = config.name;
      newConfig.tags.putAll(config.tags);

      for(Tag tag : tags) {
        String tagName = TerminalConfigurationUtils.getTagName(tag);
        TerminalConfiguration.TagValue tagValue = config.tags.get(tagName);
        if(tagValue != null && tagValue.tag != null) {
          if(Arrays.equals(tagValue.tag.getTag(), tag.getTag())) {
            newConfig.tags.remove(tagName);
          }
        }
      }
      result.add(newConfig);
    }

   return result;
  }
}
