package com.calvotro.core.api.payments;

/**
 * Extracts gift card account numbers from track 2 data laid out by fixed character positions.
 */
public class CoreGiftCardHelper {

  public interface Track2TransactionExceptionProvider {

    void handleStringOutofBounds(StringIndexOutOfBoundsException e);

    void handleInvalidTrackLength();
  }

  public enum GiftCardBin {

    VALUELINK("601056"),
    /**
     * A BIN belonging to several entries would make containsBin true for each one; lookups compare
     * exact six-character strings.
     */
    MERCURY("605011", "603359", "603571", "603225", "601334", "627209", "627361", "627622");
    public String[] bins;

    GiftCardBin(String... bins) {
      this.bins = bins;
    }

    /**
     * Exact, case-sensitive comparison; a null bin returns false because equals is called on the
     * stored BIN.
     */
    public boolean containsBin(String bin) {
      for (String s : bins) {
        if (s.equals(bin)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * MERCURY cards take the text before the first '=' minus its first character (the start
   * sentinel). Other cards rebuild the number from parsed pieces. If parsing failed and the
   * handler returned, those pieces may be null and are joined as the text "null".
   */
  public static String getAccountNumberFromTrack2(String track2, Track2TransactionExceptionProvider trackParamProvider) {
    Track2Translation t2 = new Track2Translation(track2, trackParamProvider);
    String accountNumber;
    if (GiftCardBin.MERCURY.containsBin(t2.bin)) {
      // For example, ";6050111234=..." gives "6050111234".
      accountNumber = t2.data.split("=")[0].substring(1);
    } else {
      accountNumber = t2.leadingDigit1 + t2.leadingDigit3 + t2.partialAccountNumber + t2.checkSum;
    }
    return accountNumber;
  }

  static class Track2Translation {

    public String ss;
    public String bin;
    public String partialAccountNumber;
    public String cd;
    public String sep;
    public String expDate;
    public String serviceCode;
    public String pvki;
    public String pvv;
    public String leadingDigit1;
    public String leadingDigit2;
    public String leadingDigit3;
    public String checkSum;
    public String es;
    public String data;

    /**
     * Reads the start sentinel and a six-character BIN first. MERCURY data stops there, so its
     * other fields stay null. A wrong length is only reported, and parsing goes on. Short input
     * throws StringIndexOutOfBoundsException, and the handler receives it; fields already read
     * keep their values.
     */
    Track2Translation(String t2, Track2TransactionExceptionProvider trackParamProvider) {
      try {
        data = t2;
        ss = t2.substring(0, 1);            //start sentinel
        bin = t2.substring(1, 7);           //issuer identification number
        //for MERCURY gift card, the track 2 data are different
        if (GiftCardBin.MERCURY.containsBin(bin)) {
          //logic of handling MERCURY gift card tracks is different
          return;
        }
        //track2 length check
        if (t2.length() != 39) {
          //the track2 length is invalid
          trackParamProvider.handleInvalidTrackLength();
        }
        // Fixed offsets assume exactly 39 characters: 1 sentinel, 6 BIN, 9 partial account, then
        // the remaining fields, ending with the end sentinel at index 38.
        partialAccountNumber = t2.substring(7, 16); //partial account number, it's actually ISO 7812 minus the leading digit1 , leading digit3 and the check sum, as well as bin
        cd = t2.substring(16, 17);
        sep = t2.substring(17, 18);
        expDate = t2.substring(18, 22);
        serviceCode = t2.substring(22, 25);
        pvki = t2.substring(25, 26);
        pvv = t2.substring(26, 30);
        leadingDigit1 = t2.substring(30, 31);
        leadingDigit2 = t2.substring(31, 32);
        leadingDigit3 = t2.substring(32, 34);
        checkSum = t2.substring(34, 38);
        es = t2.substring(38, 39);
      } catch (StringIndexOutOfBoundsException e) {
        //the track2 data are not correct
        trackParamProvider.handleStringOutofBounds(e);
      }
    }
  }
}
