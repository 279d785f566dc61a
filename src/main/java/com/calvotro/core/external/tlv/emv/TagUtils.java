/*
 * Finds the application name shown at PIN entry, taking EMV tags either from a map keyed by tag
 * hex or from a hex-encoded BER-TLV message. Both entry points gather the same four tags and pass
 * them to one fallback chain. The chain tries the preferred name decoded with the issuer code
 * table, then the application label, then the default label from the Nexo DF41 tag.
 */
package com.calvotro.core.external.tlv.emv;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.annotation.Nullable;

public class TagUtils {

  @Nullable
  public static String getApplicationLabelPIN(Map<String, GenericTag> tags) {
    return fetchApplicationLabel(
        getTag(tags, Type.APPLICATION_PREFERRED_NAME.getHexValue())
        , getTag(tags, Type.APPLICATION_LABEL.getHexValue())
        , getTag(tags, NexoTags.NEXO_DF41_APPLICATION_LABEL_DEFAULT.getHexValue())
        , getTag(tags, Type.ISSUER_CODE_TABLE_INDEX.getHexValue())
    );
  }

  @Nullable
  public static String getApplicationLabelPIN(String encodedTlvMessage) {
    return fetchApplicationLabel(
         TagUtils.getTag(encodedTlvMessage, Type.APPLICATION_PREFERRED_NAME)
        ,TagUtils.getTag(encodedTlvMessage, Type.APPLICATION_LABEL)
        ,TagUtils.getNexoTag(encodedTlvMessage, NexoTags.NEXO_DF41_APPLICATION_LABEL_DEFAULT)
        ,TagUtils.getTag(encodedTlvMessage, Type.ISSUER_CODE_TABLE_INDEX)
    );
  }

  @Nullable
  private static String fetchApplicationLabel(GenericTag applicationPreferredName
      , GenericTag applicationLabel
      , GenericTag applicationLabelDefault
      , GenericTag issuerCodeTableIndex) {

    if(issuerCodeTableIndex!=null && applicationPreferredName!=null) {
      // get appName from appPreferredName and issuerCodeTableIndex
      String appName = getApplicationPreferredName(issuerCodeTableIndex, applicationPreferredName);
      if (appName != null && !appName.isEmpty()) {
        return appName;
      }
    }

    if(applicationLabel!=null) {
      // Decoded with the platform default charset.
      String appName = new String(applicationLabel.getData());
      if (!appName.isEmpty()) {
        return appName;
      }
    }
    if(applicationLabelDefault!=null) {
      String appName = new String(applicationLabelDefault.getData());
      if (!appName.isEmpty()) {
        return appName;
      }
    }
    return null;
  }

  @Nullable
  private static String getApplicationPreferredName(GenericTag issuerCodeTableIndex, GenericTag applicationPreferredName) {
    if (issuerCodeTableIndex.getData().length != 1) {
      return null;
    }

    int codeTable = issuerCodeTableIndex.getData()[0];
    String characterSet = "ISO-8859-" + codeTable;
    try {
      return new String(applicationPreferredName.getData(), characterSet);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Nullable
  public static GenericTag getTag(String encodedTlvMessage, Type findTag) {
    GenericTag tag = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(encodedTlvMessage)).getFirstTag(findTag.getValue());
    if (tag != null && tag.getData() != null && tag.getData().length >= 1) return tag;
    return null;
  }

  @Nullable
  public static GenericTag getNexoTag(String encodedTlvMessage, NexoTags findTag) {
    GenericTag tag = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(encodedTlvMessage)).getFirstTag(findTag.getTagBytes());
    if (tag != null && tag.getData() != null && tag.getData().length >= 1) return tag;
    return null;
  }

  @Nullable
  public static GenericTag getTag(Map<String, GenericTag> tags, String hexValue ) {
    GenericTag tag = tags.get(hexValue);
    if (tag != null) return tag;
    return null;
  }


}
