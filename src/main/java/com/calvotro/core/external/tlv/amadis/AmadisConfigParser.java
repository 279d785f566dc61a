/*
 * Prints the terminal, processing and entry-point sections of a JSON kernel configuration file
 * given as the first argument. Each section's config field is a hex string: the header is dropped,
 * the rest is decoded as BER-TLV through GenericTagCollection, and the tags are printed sorted.
 * Processing entries are nested TLV records holding an AID in tag 4F and a 9F01 value. The
 * processing pass must run before the entry-point pass, because it fills the AID list that
 * entry-point records index into.
 */
package com.calvotro.core.external.tlv.amadis;

import com.calvotro.core.external.tlv.emv.GenericTag;
import com.calvotro.core.external.tlv.emv.GenericTagCollection;
import com.calvotro.core.external.tlv.emv.Type;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AmadisConfigParser {
  public static final String CONFIG  = "config";
  public static final String TERMINAL = "terminal";
  public static final String ENTRY_POINT = "entryPoint";
  public static final String PROCESSING = "processing";
  
  public static void main(String args[]) throws Exception {
    // With no argument it prints the usage line and exits with status 0, so nothing below runs.
    if(args.length == 0) {
      System.out.println("Usage:  AmadisConfigParser <path to kernel_config.json");
      System.exit(0);
    }
    
    BufferedReader r = new BufferedReader(new FileReader(new File(args[0])));
    StringBuilder b = new StringBuilder();
    String line = null;
    // Lines are joined without separators; JSON treats line breaks as whitespace, so the parse
    // result does not change.
    while((line = r.readLine()) != null)
    {
      b.append(line);
    }
    
    JsonObject json = new JsonParser().parse(b.toString()).getAsJsonObject();

    String str = json.getAsJsonObject(TERMINAL)
                        .getAsJsonPrimitive(CONFIG)
                        .getAsString()
                        .substring(42); // the TLV data starts after the first 42 hex characters
    // Skipping 42 hex characters drops a 21-byte header; the remaining string becomes bytes and is
    // read as top-level TLV tags.
    GenericTagCollection terminal = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(str));    
    terminal.sort();
    System.out.println("**** TERMINAL ****");
    System.out.println(terminal.toString());
    System.out.println(" ");
    
    System.out.println("**** PROCESSING ****");
    str = json.getAsJsonObject(PROCESSING)
            .getAsJsonPrimitive(CONFIG)
            .getAsString()
            .substring(42);
    GenericTagCollection proc = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(str));
    // Filled from the processing records in file order, before the sort below, so an entry-point
    // index refers to that original order.
    List<String> contactAids = new ArrayList<>();
    for(GenericTag tag : proc.getTags()) {
      GenericTagCollection tagCol = GenericTagCollection.fromBerTlv(tag.getData());
      // A record counts as contact when the hex of its 9F01 data begins with "0"; only records
      // that fail this test are added to the list.
      boolean isContact = Type.bytesToHexString(tagCol.getFirstTag(AmadisTypes.AmadisTag._9F01.getValue()).getData()).startsWith("0");
      String aid = Type.bytesToHexString(tagCol.getFirstTag(AmadisTypes.AmadisTag._4F.getValue()).getData());
      if(!isContact) {
        contactAids.add(aid);
      }
    }
    // Compares the 9F01 hex strings first and the AID hex strings second, both lexicographically,
    // so records whose 9F01 starts with "0" come first; every comparison re-parses both records.
    proc.sort(new Comparator<GenericTag>() {
      @Override
      public int compare(GenericTag o1, GenericTag o2) {
        GenericTagCollection t1 = GenericTagCollection.fromBerTlv(o1.getData());
        byte[] bytes = t1.getFirstTag(AmadisTypes.AmadisTag._9F01.getValue()).getData();
        String contact1 = Type.bytesToHexString(bytes);
        String aid1 = Type.bytesToHexString(t1.getFirstTag(AmadisTypes.AmadisTag._4F.getValue()).getData());
        GenericTagCollection t2 = GenericTagCollection.fromBerTlv(o2.getData());
        String contact2 = Type.bytesToHexString(t2.getFirstTag(AmadisTypes.AmadisTag._9F01.getValue()).getData());
        String aid2 = Type.bytesToHexString(t2.getFirstTag(AmadisTypes.AmadisTag._4F.getValue()).getData());
        int c = contact1.compareTo(contact2);
        if(c == 0)
        {
          return aid1.compareTo(aid2);
        }
        return c;
      }
    });
    for(GenericTag t : proc.getTags()) {
      GenericTagCollection tagCol = GenericTagCollection.fromBerTlv(t.getData());
      boolean isContact = Type.bytesToHexString(tagCol.getFirstTag(AmadisTypes.AmadisTag._9F01.getValue()).getData()).startsWith("0");
      String aid = Type.bytesToHexString(tagCol.getFirstTag(AmadisTypes.AmadisTag._4F.getValue()).getData());
      
      System.out.println((isContact?"CONTACT ":"CONTACTLESS ") + "config for " + aid);
      tagCol.sort();
      System.out.println(tagCol.toString());
    }
    System.out.println(" ");
    System.out.println("**** ENTRY_POINT ****");
    str = json.getAsJsonObject(ENTRY_POINT)
            .getAsJsonPrimitive(CONFIG)
            .getAsString()
            .substring(42);
    GenericTagCollection ep = GenericTagCollection.fromBerTlv(Type.hexStringToByteArray(str));
    ep.sort(new Comparator<GenericTag>() {

      @Override
      public int compare(GenericTag o1, GenericTag o2) {
        // Orders by byte 1 of the DF0E data, then byte 2, so DF0E must hold at least three bytes.
        // Bytes are signed, so 0x80 to 0xFF sort before 0x00, and the difference of two bytes
        // always fits in an int.
        byte[] kernel1 = GenericTagCollection.fromBerTlv(o1.getData()).getFirstTag(AmadisTypes.AmadisTag._DF0E.getValue()).getData();
        byte t1Contact = kernel1[1];
        byte t1TransType = kernel1[2]; 
        byte[] kernel2 = GenericTagCollection.fromBerTlv(o2.getData()).getFirstTag(AmadisTypes.AmadisTag._DF0E.getValue()).getData();
        byte t2Contact = kernel2[1];
        byte t2TransType = kernel2[2]; 
        if(t1Contact == t2Contact) {
          return t1TransType-t2TransType;
        }
        return t1Contact-t2Contact;
      }
      
    });
    for(GenericTag epConf : ep.getTags()) {
      GenericTagCollection e = GenericTagCollection.fromBerTlv(epConf.getData());
      byte[] kernel = e.getFirstTag(AmadisTypes.AmadisTag._DF0E.getValue()).getData();
      byte contact = kernel[1];
      // Byte 0 is printed as the kernel id, byte 1 is a 1-based index into contactAids, and byte 2
      // is printed as the transaction type.
      byte kernelId = kernel[0];
      byte txId = kernel[2];
      // For example, byte 1 equal to 2 prints the second AID collected; 0 or a value past the list
      // size throws IndexOutOfBoundsException. Bytes print as signed decimals.
      System.out.println("contactless config for " + contactAids.get(contact-1) + ", transaction type " + txId  + ", kernel id " + kernelId);
      // Tag DF0F holds another TLV block, which is parsed and printed sorted.
      GenericTagCollection entryConfig = GenericTagCollection.fromBerTlv(e.getFirstTag(AmadisTypes.AmadisTag._DF0F.getValue()).getData());
            entryConfig.sort();
      System.out.println(entryConfig.toString());
    }
    
    System.out.println(" ");
  }
}
