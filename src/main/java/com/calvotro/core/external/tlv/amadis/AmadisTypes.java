/*
 * Holds the tag and code tables used when reading Amadis kernel configuration. The tag enums keep
 * each BER tag as bytes decoded from hex and can be looked up again by hex string or by raw bytes.
 * TxType and Kernel wrap one-byte codes with a linear reverse lookup, and AmadisDrlTag pairs a
 * Type tag with an integer tag number. AIDtoKernelId ties each listed ApplicationIdentifier to a
 * Kernel, and every reverse lookup here returns null when nothing matches.
 */
package com.calvotro.core.external.tlv.amadis;

import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils;
import com.calvotro.core.external.tlv.emv.Type;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AmadisTypes {
  
  /**
   * Tags outside the AmadisTag table; each constant stores the bytes of its hex string, so
   * "DFCC3B" becomes the three bytes 0xDF 0xCC 0x3B.
   */
  public static enum CustomTag
  {
    xDFCC3B_CLOVER_TAG_DENY_COMPROMISED_TX("DFCC3B"),
    xDFCC3C_CLOVER_TAG_ENABLE_AMADIS_KERNEL("DFCC3C");
    final byte[] value;

    CustomTag(String value)
    {
      this.value = Type.hexStringToByteArray(value);
    }

    public byte[] getValue()
    {
      return value;
    }
    
    public String getHexValue()
    {
      return Type.bytesToHexString(value);
    }
    /**
     * Keyed by getHexValue(), so findByTagId only finds a string in the form Type.bytesToHexString
     * produces. The map must be declared before the static block, because enum constants are built
     * first and then static fields and blocks run in source order.
     */
    private static final Map<String, CustomTag> map = new HashMap<String, CustomTag>();

    static
    {
      for (CustomTag t : CustomTag.values())
      {
        map.put(t.getHexValue(), t);
      }
    }

    /**
     * Returns null when no constant has that hex string.
     */
    public static CustomTag findByTagId(String i)
    {
      return map.get(i);
    }
    public int getIntValue()
    {
      return ByteUtils.byteArrayToInt(value);
    } 
  }
  
  /**
   * Tag table for configuration data; each constant holds the one- or two-byte tag decoded from
   * its hex string.
   */
  public static enum AmadisTag
  {
    _42("42"),
    _4F("4F"),
    _50("50"),
    _56("56"),
    _57("57"),
    _5A("5A"),
    _61("61"),
    _6F("6F"),
    _70("70"),
    _71("71"),
    _72("72"),
    _73("73"),
    _77("77"),
    _80("80"),
    _81("81"),
    _82("82"),
    _84("84"),
    _87("87"),
    _88("88"),
    _8A("8A"),
    _8C("8C"),
    _8D("8D"),
    _8E("8E"),
    _8F("8F"),
    _90("90"),
    _91("91"),
    _92("92"),
    _93("93"),
    _94("94"),
    _95("95"),
    _97("97"),
    _98("98"),
    _99("99"),
    _9A("9A"),
    _9B("9B"),
    _9C("9C"),
    _9D("9D"),
    _A5("A5"),
    _C1("C1"),
    _C2("C2"),
    _C3("C3"),
    _C4("C4"),
    _C5("C5"),
    _C6("C6"),
    _C7("C7"),
    _CD("CD"),
    _D1("D1"),
    _D2("D2"),
    _D3("D3"),
    _D4("D4"),
    _D5("D5"),
    _D6("D6"),
    _E1("E1"),
    _5F20("5F20"),
    _5F21("5F21"),
    _5F24("5F24"),
    _5F25("5F25"),
    _5F28("5F28"),
    _5F2A("5F2A"),
    _5F2D("5F2D"),
    _5F30("5F30"),
    _5F34("5F34"),
    _5F36("5F36"),
    _5F50("5F50"),
    _5F53("5F53"),
    _5F54("5F54"),
    _5F55("5F55"),
    _5F56("5F56"),
    _5F57("5F57"),
    /**
     * The processing pass reads this tag and labels a record CONTACT when the hex of its data
     * begins with "0".
     */
    _9F01("9F01"),
    _9F02("9F02"),
    _9F03("9F03"),
    _9F04("9F04"),
    _9F05("9F05"),
    _9F06("9F06"),
    _9F07("9F07"),
    _9F08("9F08"),
    _9F09("9F09"),
    _9F0B("9F0B"),
    _9F0D("9F0D"),
    _9F0E("9F0E"),
    _9F0F("9F0F"),
    _9F10("9F10"),
    _9F11("9F11"),
    _9F12("9F12"),
    _9F13("9F13"),
    _9F14("9F14"),
    _9F15("9F15"),
    _9F16("9F16"),
    _9F17("9F17"),
    _9F1A("9F1A"),
    _9F1B("9F1B"),
    _9F1C("9F1C"),
    _9F1D("9F1D"),
    _9F1E("9F1E"),
    _9F1F("9F1F"),
    _9F20("9F20"),
    _9F21("9F21"),
    _9F22("9F22"),
    _9F23("9F23"),
    _9F24("9F24"),
    _9F26("9F26"),
    _9F27("9F27"),
    _9F29("9F29"),
    _9F2A("9F2A"),
    _9F2D("9F2D"),
    _9F2E("9F2E"),
    _9F2F("9F2F"),
    _9F32("9F32"),
    _9F33("9F33"),
    _9F34("9F34"),
    _9F35("9F35"),
    _9F36("9F36"),
    _9F37("9F37"),
    _9F38("9F38"),
    _9F39("9F39"),
    _9F3A("9F3A"),
    _9F3B("9F3B"),
    _9F3C("9F3C"),
    _9F3D("9F3D"),
    _9F40("9F40"),
    _9F41("9F41"),
    _9F42("9F42"),
    _9F43("9F43"),
    _9F44("9F44"),
    _9F45("9F45"),
    _9F46("9F46"),
    _9F47("9F47"),
    _9F48("9F48"),
    _9F49("9F49"),
    _9F4A("9F4A"),
    _9F4B("9F4B"),
    _9F4C("9F4C"),
    _9F4D("9F4D"),
    _9F4E("9F4E"),
    _9F4F("9F4F"),
    _9F50("9F50"),
    _9F51("9F51"),
    _9F52("9F52"),
    _9F53("9F53"),
    _9F54("9F54"),
    _9F55("9F55"),
    _9F56("9F56"),
    _9F57("9F57"),
    _9F58("9F58"),
    _9F59("9F59"),
    _9F5A("9F5A"),
    _9F5B("9F5B"),
    _9F5C("9F5C"),
    _9F5D("9F5D"),
    _9F5E("9F5E"),
    _9F5F("9F5F"),
    _9F60("9F60"),
    _9F61("9F61"),
    _9F62("9F62"),
    _9F63("9F63"),
    _9F64("9F64"),
    _9F65("9F65"),
    _9F66("9F66"),
    _9F67("9F67"),
    _9F68("9F68"),
    _9F69("9F69"),
    _9F6A("9F6A"),
    _9F6B("9F6B"),
    _9F6C("9F6C"),
    _9F6D("9F6D"),
    _9F6E("9F6E"),
    _9F6F("9F6F"),
    _9F70("9F70"),
    _9F71("9F71"),
    _9F72("9F72"),
    _9F73("9F73"),
    _9F74("9F74"),
    _9F75("9F75"),
    _9F76("9F76"),
    _9F77("9F77"),
    _9F78("9F78"),
    _9F79("9F79"),
    _9F7C("9F7C"),
    _9F7D("9F7D"),
    _9F7E("9F7E"),
    _9F7F("9F7F"),
    _9F80("9F80"),
    _BF0C("BF0C"),
    _BF5F("BF5F"),
    _BF70("BF70"),
    _DF01("DF01"),
    _DF02("DF02"),
    _DF03("DF03"),
    _DF04("DF04"),
    _DF05("DF05"),
    _DF06("DF06"),
    _DF07("DF07"),
    _DF08("DF08"),
    _DF09("DF09"),
    _DF0A("DF0A"),
    _DF0B("DF0B"),
    _DF0C("DF0C"),
    _DF0D("DF0D"),
    /**
     * The entry-point pass reads DF0E bytes 0 to 2 as kernel id, AID index and transaction type,
     * and reads DF0F as a nested TLV block.
     */
    _DF0E("DF0E"),
    _DF0F("DF0F"),
    _DF10("DF10"),
    _DF11("DF11"),
    _DF12("DF12"),
    _DF13("DF13"),
    _DF14("DF14"),
    _DF15("DF15"),
    _DF16("DF16"),
    _DF17("DF17"),
    _DF18("DF18"),
    _DF19("DF19"),
    _DF1A("DF1A"),
    _DF1B("DF1B"),
    _DF1C("DF1C"),
    _DF1D("DF1D"),
    _DF1E("DF1E"),
    _DF20("DF20"),
    _DF21("DF21"),
    _DF22("DF22"),
    _DF23("DF23"),
    _DF24("DF24"),
    _DF25("DF25"),
    _DF26("DF26"),
    _DF27("DF27"),
    _DF28("DF28"),
    _DF2C("DF2C"),
    _DF2D("DF2D"),
    _DF30("DF30"),
    _DF31("DF31"),
    _DF32("DF32"),
    _DF33("DF33"),
    _DF34("DF34"),
    _DF35("DF35"),
    _DF36("DF36"),
    _DF37("DF37"),
    _DF41("DF41"),
    _DF42("DF42"),
    _DF4B("DF4B"),
    _DF4C("DF4C"),
    _DF4D("DF4D"),
    _DF51("DF51"),
    _DF53("DF53"),
    _DF54("DF54"),
    _DF55("DF55"),
    _DF56("DF56"),
    _DF60("DF60"),
    _DF61("DF61"),
    _DF62("DF62"),
    _DF63("DF63"),
    _DF6E("DF6E"),
    _DF6F("DF6F"),
    _DF70("DF70"),
    _DF71("DF71"),
    _DF72("DF72"),
    _DF79("DF79"),
    _DF7A("DF7A"),
    _DF7B("DF7B"),
    _DF7E("DF7E"),
    _FF02("FF02"),
    _FF03("FF03"),
    _DF7C("DF7C"),
    _FF33("FF33"),
    _FF35("FF35"),
    _FF40("FF40");

    /**
     * Decoded once in the constructor; getValue() hands out this same array, so a caller that
     * writes to it changes the tag for every later user.
     */
    final byte[] value;

    AmadisTag(String value)
    {
      this.value = Type.hexStringToByteArray(value);
    }

    public byte[] getValue()
    {
      return value;
    }
    
    public String getHexValue()
    {
      return Type.bytesToHexString(value);
    }
    /**
     * Built the same way as the CustomTag map, so lookups need the hex form that getHexValue()
     * gives.
     */
    private static final Map<String, AmadisTag> map = new HashMap<String, AmadisTag>();

    static
    {
      for (AmadisTag t : AmadisTag.values())
      {
        map.put(t.getHexValue(), t);
      }
    }

    public static AmadisTag findByTagId(String i)
    {
      return map.get(i);
    }
  }    
  
  /**
   * Pairs a tag defined in Type with the integer tag number used for it here; the Visa program id
   * constant, for example, carries 0x9F5A, which is 40794.
   */
  public static enum AmadisDrlTag
  {
    _CCE8_DRL_VISA_PROGRAM_ID(Type.AMADIS_DRL_VISA_PROGRAM_ID, 0x9F5A),                    //DRL Visa Program ID                           
    _CCE9_DRL_BITMAP_ENTRY_POINT(Type.AMADIS_DRL_BITMAP_ENTRY_POINT, 0xDF30),              //DRL Bitmap for Entry Point                    
    _CCEA_DRL_ZERO_AMOUNT_ALLOWED_FLAG(Type.AMADIS_DRL_ZERO_AMOUNT_ALLOWED_FLAG, 0xDF32),        //DRL Zero Amount Allowed Flag                  
    _CCEB_DRL_READER_CTLS_FLOOR_LIMIT(Type.AMADIS_DRL_READER_CTLS_FLOOR_LIMIT, 0xDF23),         //DRL Reader CTLS floor limit                   
    _CCEC_DRL_READER_CTLS_TX_LIMIT(Type.AMADIS_DRL_READER_CTLS_TX_LIMIT, 0xDF24),             //DRL Reader CTLS transaction limit             
    _CCED_DRL_READER_CVM_LIMIT(Type.AMADIS_DRL_READER_CVM_LIMIT, 0xDF26);                   //DRL Reader CVM limit                          
    
    final int amadisBerTag;
    final byte[] value;
    

    /**
     * The bytes are taken from tag.getValue() when the constant is built, and getDrlTag matches
     * against them later.
     */
    AmadisDrlTag(Type tag, int amadisBerTag)
    {
      this.value = tag.getValue();
      this.amadisBerTag = amadisBerTag;
    }

    public static boolean isAmadisDrlTag(byte[] rawBerTagBytes)
    {
      return getDrlTag(rawBerTagBytes) != null;
    }
    
    /**
     * Linear scan comparing contents with Arrays.equals, so a separate array with the same bytes
     * matches. Returns null when none match, which isAmadisDrlTag turns into false.
     */
    public static AmadisDrlTag getDrlTag(byte[] rawBerTagBytes)
    {
      for (AmadisDrlTag t : AmadisDrlTag.values())
      {
        if (Arrays.equals(t.value, rawBerTagBytes))
        {
          return t;
        }
      }
      
      return null;
    }
    
    /**
     * Returns the int form, e.g. 0xDF30 (57136) for the entry-point bitmap constant.
     */
    public int getAmadisTag()
    {
      return amadisBerTag;
    }
  }    
  
  
  //  Transaction Type values
  public static enum TxType
  {
    PURCHASE((byte)0x00),                  // Purchase
    CASH((byte)0x01),                      // Cash
    PURCHASE_WITH_CASHBACK((byte)0x02),    // Purchase with cashback
    REFUND((byte)0x03),                    // Refund
    MANUAL_CASH((byte)0x04),               // Manual Cash
    QUASI_CASH((byte)0x05),                // QUASI CASH
    DEPOSIT((byte)0x06),                   // DEPOSIT
    INQUIRY((byte)0x07),                   // INQUIRY
    PAYMENT((byte)0x08),                   // PAYMENT
    TRANSFER((byte)0x09),                  // TRANSFER
    ADMINISTRATIVE((byte)0x0A),            // ADMINISTRATIVE
    HOUSE_KEEPING((byte)0x0B),             // HOUSE KEEPING
    RETRIEVAL((byte)0x0C),                 // RETRIEVAL
    UPDATE((byte)0x0D),                    // UPDATE
    AUTHENTICATION((byte)0x0E),            // AUTHENTICATION
    CASH_DISBURSEMENT((byte)0x0F),         // CASH DISBURSEMENT
    PREAUTH((byte)0x10),                   // PRE-AUTHORIZATION
    /**
     * No constant uses 0x11, so findById((byte)0x11) returns null.
     */
    CANCELLATION((byte)0x12),              // CANCELLATION
    /**
     * 0xFF is stored as the signed byte -1; findById((byte)0xFF) still matches because both sides
     * of the comparison are bytes.
     */
    DEFAULT((byte)0xFF);                   // Default
    
    byte txId;
    private TxType(byte num) {
      this.txId = num;
    }
    
    public byte getTxId() {
      return this.txId;
    }
    
    /**
     * Scans values() in declaration order and returns the first equal code, or null.
     */
    public static TxType findById(byte num) {
      for(TxType t : TxType.values()) {
        if(num == t.txId) {
          return t;
        }
      }
      
      return null;
    }
  }
  
  /**
   * Kernel ids as single bytes, read back with findById; AIDtoKernelId below maps AIDs onto these.
   */
  public static enum Kernel
  {
    STANDARD ((byte)0x00),
    C1 ((byte)0x01),
    MASTERCARD_PAYPASS ((byte)0x02),
    VISA_PAYWAVE ((byte)0x03),
    AMEX_EXPRESSPAY ((byte)0x04),
    JCB_JSPEEDY ((byte)0x05),
    DISCOVER_DPAS ((byte)0x06),
    CUP_QUICKPASS ((byte)0x07),
    RUPAY_QSPARC ((byte)0x0D),
    /**
     * Declared after 0x0D; all ids are distinct, so declaration order does not change what
     * findById returns.
     */
    DISCOVER_ZIP ((byte)0x0C),
    
    INTERAC_FLASH((byte)0x41),
    PAYMENTS_AUSTRALIA_EFTPOS((byte)0x42),
    GEMALTO_PURE((byte)0x43),
    OBERTHUR_WISE((byte)0x44),
    PAGO_BANCOMAT((byte)0x45),
    
    EMVCO_ENTRY_POINT_TESTING((byte)0xFF),
    ;

    byte kernelId;
    private Kernel(byte num) {
      this.kernelId = num;
    }
    
    public byte getKernelId() {
      return this.kernelId;
    }
    
    /**
     * Linear search over every constant; returns null for an id such as 0x08 that no constant
     * uses.
     */
    public static Kernel findById(byte num) {
      for(Kernel t : Kernel.values()) {
        if(num == t.kernelId) {
          return t;
        }
      }
      
      return null;
    }
  }
  
  /**
   * Filled by an instance initializer in an anonymous HashMap subclass; the field is public,
   * static and not final, so other code can replace or change it. get returns null for any AID not
   * put here, and several AIDs share one kernel, e.g. six Visa AIDs all map to VISA_PAYWAVE.
   */
  public static Map<ApplicationIdentifier, Kernel> AIDtoKernelId = new HashMap<ApplicationIdentifier, Kernel>() {
    {
      put(ApplicationIdentifier.VISA_CREDIT_OR_DEBIT, Kernel.VISA_PAYWAVE);
      put(ApplicationIdentifier.VISA_ELECTRON, Kernel.VISA_PAYWAVE);
      put(ApplicationIdentifier.VISA_V_PAY, Kernel.VISA_PAYWAVE);
      put(ApplicationIdentifier.VISA_PLUS, Kernel.VISA_PAYWAVE);
      put(ApplicationIdentifier.VISA_COMMON_DEBIT_AID, Kernel.VISA_PAYWAVE);
      put(ApplicationIdentifier.VISA_INTERLINK_DEBIT, Kernel.VISA_PAYWAVE);
      
      put(ApplicationIdentifier.MASTERCARD_CREDIT_OR_DEBIT, Kernel.MASTERCARD_PAYPASS);
      put(ApplicationIdentifier.MASTERCARD_MAESTRO, Kernel.MASTERCARD_PAYPASS);
      put(ApplicationIdentifier.MASTERCARD_CIRRUS, Kernel.MASTERCARD_PAYPASS);
      put(ApplicationIdentifier.MASTERCARD_MAESTRO_COMMON_DEBIT_AID, Kernel.MASTERCARD_PAYPASS);
      put(ApplicationIdentifier.MASTERCARD_MAESTRO_UK_SWITCH, Kernel.MASTERCARD_PAYPASS);
      
      put(ApplicationIdentifier.AMERICAN_EXPRESS, Kernel.AMEX_EXPRESSPAY);
      put(ApplicationIdentifier.LINK_UK_ATM, Kernel.AMEX_EXPRESSPAY);

      put(ApplicationIdentifier.JCB, Kernel.JCB_JSPEEDY);
      
      // Discover AIDs split: DINERS_CLUB_DISCOVER and DISCOVER_COMMON_DEBIT_AID go to
      // DISCOVER_DPAS, while DISCOVER alone goes to DISCOVER_ZIP.
      put(ApplicationIdentifier.DINERS_CLUB_DISCOVER, Kernel.DISCOVER_DPAS); 
      put(ApplicationIdentifier.DISCOVER_COMMON_DEBIT_AID, Kernel.DISCOVER_DPAS);
      
      put(ApplicationIdentifier.DISCOVER, Kernel.DISCOVER_ZIP);
      
      put(ApplicationIdentifier.INTERAC_CANADA, Kernel.INTERAC_FLASH);

      put(ApplicationIdentifier.UNION_PAY_DEBIT, Kernel.CUP_QUICKPASS);
      put(ApplicationIdentifier.UNION_PAY_CREDIT, Kernel.CUP_QUICKPASS);
      put(ApplicationIdentifier.UNION_PAY_QUASI_CREDIT, Kernel.CUP_QUICKPASS);
      put(ApplicationIdentifier.UNION_PAY_ELECTRONIC_CASH, Kernel.CUP_QUICKPASS);
      put(ApplicationIdentifier.UNION_PAY_COMMON_DEBIT, Kernel.CUP_QUICKPASS);
      
      put(ApplicationIdentifier.ZKA_GERMANY_GIROCARD, Kernel.MASTERCARD_PAYPASS);      
      
      put(ApplicationIdentifier.RUPAY_INDIA, Kernel.RUPAY_QSPARC);
    }
  };
}
