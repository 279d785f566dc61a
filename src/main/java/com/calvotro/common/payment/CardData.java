/*
 * Builds CardData, a PaymentCard subtype, in three ways: by copying an existing PaymentCard field
 * by field, from manually keyed details through forManualEntry, or from terminal TransactionData
 * through fromTransactionData. The manual path goes through a private constructor that strips
 * '%B', '?' and ';' from the track strings. The terminal path takes track 2 from the encrypted EMV
 * tag 57 value and derives the unique token as that value's SHA-256 hash. It then passes the
 * partly built object to PaymentCardHelper for the name, expiry and card-number fragments.
 * hexToString is a standalone helper that turns a hex string into text.
 */
package com.calvotro.common.payment;

import com.calvotro.common.util.HexBytes;
import com.calvotro.core.api.payments.PaymentCard;
import com.calvotro.core.api.payments.PaymentCardHelper;
import com.calvotro.core.api.terminal.fd40.TransactionData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A class to represent card data.
 * Specialization of {@link PaymentCard}.
 */
public final class CardData extends PaymentCard {

  public CardData() { }

  /**
   * Only forManualEntry calls this. The card it builds always has encrypted and manualEntered set
   * to true and async and isFallback set to false.
   */
  private CardData(String track1, String track2, String track3, boolean encrypted, String maskedTrack1,
                   String maskedTrack2, String maskedTrack3, String uniqueToken, String pan,
                   String firstName, String lastName, String countryCode, String exp, String street,
                   String zip, String cvv, String last4, String first6, String dukptSerial, String status,
                   String fingerprint, String deviceSerial, boolean manualEntered, String cardholderName) {
    // Strip track sentinels and separators
    this.track1 = track1 != null ? track1.replace("%B", "").replace("?", "").replace(";", "") : track1;
    // Each track string loses every '%B', '?' and ';'. For example, ';1234=5678?' becomes
    // '1234=5678', a lone '%' is kept, and null stays null.
    this.track2 = track2 != null ? track2.replace("%B", "").replace("?", "").replace(";", "") : track2;
    this.track3 = track3 != null ? track3.replace("%B", "").replace("?", "").replace(";", "") : track3;

    this.encrypted = true;

    // Masked tracks get the same stripping, so a masked track lines up with its raw track.
    this.maskedTrack1 = maskedTrack1 != null ? maskedTrack1.replace("%B", "").replace("?", "").replace(";", "") : maskedTrack1;
    this.maskedTrack2 = maskedTrack2 != null ? maskedTrack2.replace("%B", "").replace("?", "").replace(";", "") : maskedTrack2;
    this.maskedTrack3 = maskedTrack3 != null ? maskedTrack3.replace("%B", "").replace("?", "").replace(";", "") : maskedTrack3;

    this.uniqueToken = uniqueToken;
    this.pan = pan;
    this.firstName = firstName;
    this.lastName = lastName;
    this.countryCode = countryCode;
    this.exp = exp;
    this.streetAddress = street;
    this.zip = zip;
    this.cvv = cvv;
    this.last4 = last4;
    this.first4 = first6;
    this.dukptSerial = dukptSerial;
    this.swipeStatus = status;
    this.fingerprint = fingerprint;
    this.deviceSerial = deviceSerial;
    this.manualEntered = true;
    this.async = false;
    this.isFallback = false;
    this.cardholderName = cardholderName;
  }

  /**
   * Shallow copy: object fields such as transactionData, dccInfo and emiInfo are shared with the
   * source card, not duplicated. Unlike the other constructors, it also carries isAuth, isPrepaid,
   * cardFunction, qrCode and transactionNo. A null card throws NullPointerException.
   */
  public CardData(PaymentCard card) {
    this.track1 = card.track1;
    this.track2 = card.track2;
    this.track3 = card.track3;

    this.encrypted = card.encrypted;

    this.maskedTrack1 = card.maskedTrack1;
    this.maskedTrack2 = card.maskedTrack2;
    this.maskedTrack3 = card.maskedTrack3;

    this.uniqueToken = card.uniqueToken;
    this.pan = card.pan;
    this.firstName = card.firstName;
    this.lastName = card.lastName;
    this.countryCode = card.countryCode;
    this.exp = card.exp;
    this.streetAddress = card.streetAddress;
    this.zip = card.zip;
    this.cvv = card.cvv;
    this.last4 = card.last4;
    this.first4 = card.first4;
    this.dukptSerial = card.dukptSerial;
    this.swipeStatus = card.swipeStatus;
    this.fingerprint = card.fingerprint;
    this.deviceSerial = card.deviceSerial;
    this.manualEntered = card.manualEntered;
    this.async = card.async;
    this.isFallback = card.isFallback;
    this.isAuth = card.isAuth;
    this.isPrepaid = card.isPrepaid;
    this.cardFunction = card.cardFunction;
    this.transactionData = card.transactionData;
    this.terminalGroupData = card.terminalGroupData;
    this.qrCode = card.qrCode;
    this.transactionNo = card.transactionNo;
    this.cardholderName = card.cardholderName;
    this.plainCardData = card.plainCardData;
    this.dccInfo = card.dccInfo;
    this.emiInfo = card.emiInfo;
  }

  /**
   * Fields are filled in order: transactionData and the track fields come first, because
   * hashTrack2 reads track2 and the PaymentCardHelper calls receive this half-built object.
   */
  private CardData(TransactionData transactionData) {
    this.transactionData = transactionData;

    this.track1 = null;
    // The encrypted tag 57 value is stored as given, without the sentinel stripping done by the
    // manual-entry constructor.
    this.track2 = transactionData.transArmorEncryptedEmvTag57;
    this.track3 = null;

    this.encrypted = true;

    this.maskedTrack1 = null;
    this.maskedTrack2 = transactionData.iccMaskedEmv57;
    this.maskedTrack3 = null;

    // When the terminal supplied no tag 57 value, track2 is null and the token becomes the empty
    // string.
    this.uniqueToken = hashTrack2();
    this.pan = null;
    // Each helper call gets this with track1, track2 and maskedTrack2 already set. pan,
    // countryCode, address and cvv are not available on this path and stay null.
    this.firstName = PaymentCardHelper.getFirstName(this);
    this.lastName = PaymentCardHelper.getLastName(this);
    this.countryCode = null;
    this.exp = PaymentCardHelper.getExpiration(this);
    this.streetAddress = null;
    this.zip = null;
    this.cvv = null;
    this.last4 = PaymentCardHelper.getLast4(this);
    this.first4 = PaymentCardHelper.getFirst6(this);
    this.dukptSerial = transactionData.transArmorKeyId;
    this.swipeStatus = null;
    this.fingerprint = null;
    this.deviceSerial = null;
    this.manualEntered = false;
    this.async = false;
    this.isFallback = false;
  }

  // Lowercase hex SHA-256 of track 2, or "" when there is no track 2
  private String hashTrack2() {
    if (track2 == null)
      return "";

    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      // UTF-8 is fixed so the same track 2 text always hashes to the same token, whatever the
      // platform's default charset.
      byte[] hash = digest.digest(
          track2.getBytes("UTF-8"));

      return new HexBytes(hash).toHexString(null, HexBytes.HexCase.LOWER);
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide SHA-256 and UTF-8, so these checked exceptions are only
      // wrapped as unchecked ones.
      throw new RuntimeException(e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The keyed path has no track data or token. First and last name are set to the fixed words
   * "MANUALLY" and "ENTERED", and any '/' is removed from exp, so "MM/YY" becomes "MMYY".
   */
  public static CardData forManualEntry(String pan, String dukptSerial, String last4,
            String first6, String cvv, String zip, String exp) {

    return new CardData(
        null, null, null,
        true,
        null, null, null,
        null,
        pan,
        "MANUALLY", "ENTERED",
        null,
        exp != null ? exp.replace("/", "") : exp,
        null,
        zip,
        cvv,
        last4,
        first6,
        dukptSerial, null, null, null,
        true, null);
  }

  public static CardData fromTransactionData(TransactionData transactionData) {

    return new CardData(transactionData);
  }

  /**
   * Two hex digits become one byte, high nibble first. For example, "4142" gives (4<<4)+1 = 65 and
   * (4<<4)+2 = 66. The input must have even length, or charAt(i+1) throws
   * StringIndexOutOfBoundsException. Character.digit returns -1 for a non-hex character, and this
   * method does not reject it.
   */
  private static byte[] hexToBytes(String s) {
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                            + Character.digit(s.charAt(i+1), 16));
    }
    return data;
  }

  public static String hexToString(String hex) {
    // The String(byte[]) constructor decodes with the platform's default charset.
    return new String(hexToBytes(hex));
  }
}
