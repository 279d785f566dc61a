/*
 * Pulls card details out of a PaymentCard: first six digits, last four, PAN length, expiry,
 * service code and cardholder names. Each getter checks, in order, an explicitly stored field,
 * then regex parsers over the EMV track-2-style, MSR track 1, MSR track 2 and masked manual PAN
 * strings in TransactionData, then the card's masked track strings, and returns the first hit.
 * Each lookup builds a fresh parser object that parses in its constructor, trying the raw text
 * first and then its hex-decoded form. The same prefixes drive card-brand classification,
 * alongside Luhn, expiry and CVV-length checks and a reference-number builder.
 */
package com.calvotro.core.api.payments;

import com.calvotro.sdk.gosdk.model.CardType;
import com.calvotro.core.EntryType;
import com.calvotro.core.api.terminal.ApplicationIdentifier;
import com.calvotro.core.api.terminal.fd40.TransactionData;
import com.calvotro.core.internal.Lists;

import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static-only utility; the private constructor prevents instances, and no method keeps state
 * between calls.
 */
public class PaymentCardHelper {

  /**
   * Compared with Arrays.equals, so they match only when the whole prefix is X's, like the all-X
   * fallback from getFirst6.
   */
  private static final char[] BLANK_FIRST4 = new char[]{'X', 'X', 'X', 'X'};
  private static final char[] BLANK_FIRST6 = new char[]{'X', 'X', 'X', 'X', 'X', 'X'};

  /**
   * Mutable holder filled by parseNames; either field stays null when that part of the name is
   * absent.
   */
  public static class Names {
    public String first=null;
    public String last=null;
  }

  private PaymentCardHelper() {
  }

  /**
   * Turns each pair of hex characters into one byte, high digit shifted left by four, so "4A"
   * becomes 0x4A. An odd length gives an empty array, so toAsciiString returns "" and a parser's
   * hex retry finds nothing.
   */
  private static byte[] hexStringToByteArray(String s) {
    int len = s.length();

    // Hex string must be an even number of digits to convert to bytes
    if (len%2!=0) {
      return new byte[]{}; // empty byte array
    }

    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
          + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
  }

  /**
   * Decodes with the platform default charset; callers only use it to rerun a regex on hex-encoded
   * text.
   */
  private static String toAsciiString(String s) {
    byte[] decodedBytes = hexStringToByteArray(s);
    return new String(decodedBytes);
  }

  private static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  /**
   * A non-empty stored serial wins over the KSN in TransactionData; null when neither is present.
   */
  public static String getDukptSerial(PaymentCard card) {
    if (!PaymentCardHelper.isEmpty(card.dukptSerial)) {
      return card.dukptSerial;
    } else if (card.transactionData != null && card.transactionData.ksn != null) {
      return card.transactionData.ksn;
    }
    return null;
  }

  /**
   * Never returns null and the result always has at least four characters: a six-digit stored
   * value, a four-digit value padded with "XX", a six-digit regex group, or the "XXXXXX" fallback.
   * getFirst4 depends on this.
   */
  public static String getFirst6(PaymentCard card) {
    if (!PaymentCardHelper.isEmpty(card.first4)) {
      // A stored value of any other length, such as 5, is ignored and the parsers are tried
      // instead.
      if (card.first4.length() == 6) {
        return card.first4;
      } else if (card.first4.length() == 4) {
        // only 4 digits known, pad to 6
        return card.first4 + "XX";
      }
    }
    String first6;
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(card.transactionData);
      if (emvTrack2.first6 != null) {
        return emvTrack2.first6;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.first6 != null) {
        return msrTrack1.first6;
      }
      PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(card.transactionData);
      if (msrTrack2.first6 != null) {
        return msrTrack2.first6;
      }
      PaymentCardHelper.MaskedManualPan maskedManualPan = new PaymentCardHelper.MaskedManualPan(card.transactionData);
      if (maskedManualPan.first6 != null) {
        return maskedManualPan.first6;
      }
    }
    // Uses the card's own masked track strings as the last source; track2 is also tried as a
    // masked manual PAN there.
    first6 = getFirst6FromTrack(card.maskedTrack1, card.maskedTrack2);
    return (first6 == null) ? "XXXXXX" : first6;
  }


  /**
   * PAN length is first6 + middle + last4 from whichever parser matched first. It falls back to 16
   * when TransactionData is absent or nothing matches.
   */
  public static int getPanLength(PaymentCard card) {
    if (card.transactionData !=null) {
      PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(card.transactionData);
      if (emvTrack2.panLength > 0) {
        return emvTrack2.panLength;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.panLength > 0) {
        return msrTrack1.panLength;
      }
      PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(card.transactionData);
      if (msrTrack2.panLength > 0) {
        return msrTrack2.panLength;
      }
      // MaskedManualPan sets panLength from the input length before matching, so any non-empty
      // maskedManualPan supplies its own length here even when it has no digits-stars-digits
      // pattern.
      PaymentCardHelper.MaskedManualPan maskedManualPan = new PaymentCardHelper.MaskedManualPan(card.transactionData);
      if (maskedManualPan.panLength > 0) {
        return maskedManualPan.panLength;
      }
    }

    // default to 16 digit PAN
    return 16;
  }

  /**
   * Example: panLength 16 and last4 "1234" give twelve X's followed by "1234". When no last four
   * is known, getLast4 supplies "XXXX", so the result is all X's.
   */
  public static String getMaskedPan(PaymentCard card) {
    String last4 = PaymentCardHelper.getLast4(card);
    int panLength = PaymentCardHelper.getPanLength(card);

    // new char[n] is filled with '\0', which replace turns into 'X'. panLength must be at least 4,
    // or the array size is negative and construction throws.
    String mask = new String(new char[panLength - 4]).replace("\0", "X");
    return mask + last4;
  }

  /**
   * Unlike the other getters, it has no stored field and no masked-track fallback; null when
   * TransactionData yields no service code.
   */
  public static String getServiceCode(PaymentCard card) {
    String serviceCode = null;
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(card.transactionData);
      if (emvTrack2.serviceCode != null) {
        return emvTrack2.serviceCode;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.serviceCode != null) {
        return msrTrack1.serviceCode;
      }
      PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(card.transactionData);
      if (msrTrack2.serviceCode != null) {
        return msrTrack2.serviceCode;
      }
    }
    return serviceCode;
  }

  /**
   * Parses track2 as EMV data before track1, then track2 as MSR data. Each parser reads YYMM after
   * the separator, and the result is reordered to month then year, i.e. MMYY.
   */
  public static String getExpirationFromTrack(String track1, String track2) {
    PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(track2);
    if (emvTrack2.expireYear != null && emvTrack2.expireMonth != null) {
      return emvTrack2.expireMonth + emvTrack2.expireYear;
    }
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.expireYear != null && msrTrack1.expireMonth != null) {
      return msrTrack1.expireMonth + msrTrack1.expireYear;
    }
    PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(track2);
    if (msrTrack2.expireYear != null && msrTrack2.expireMonth != null) {
      return msrTrack2.expireMonth + msrTrack2.expireYear;
    }
    return null;
  }

  /**
   * Returns the raw text between the carets of track 1, such as "LAST/FIRST", without splitting
   * it.
   */
  public static String getNameFromTrack(String track1) {
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.name != null) {
      return msrTrack1.name;
    }
    return null;
  }

  /**
   * The first name is the part after the slash, as split by parseNames; null when there is no
   * slash part or track 1 does not match.
   */
  public static String getFirstNameFromTrack(String track1) {
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.first != null) {
      return msrTrack1.first;
    }
    return null;
  }

  public static String getLastNameFromTrack(String track1) {
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.last != null) {
      return msrTrack1.last;
    }
    return null;
  }

  /**
   * Same source order as getFirst6FromTrack. track2 is tried three ways: EMV, MSR, then masked
   * manual PAN.
   */
  public static String getLast4FromTrack(String track1, String track2) {
    PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(track2);
    if (emvTrack2.last4 != null) {
      return emvTrack2.last4;
    }
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.last4 != null) {
      return msrTrack1.last4;
    }
    PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(track2);
    if (msrTrack2.last4 != null) {
      return msrTrack2.last4;
    }
    PaymentCardHelper.MaskedManualPan maskedManualPan = new PaymentCardHelper.MaskedManualPan(track2);
    // A manual-PAN match always sets first6 and last4 together, so testing first6 here is the same
    // as testing last4.
    if (maskedManualPan.first6 != null) {
      return maskedManualPan.last4;
    }
    return null;
  }

  /**
   * Returns null when nothing matches, unlike getFirst6, which substitutes "XXXXXX".
   */
  public static String getFirst6FromTrack(String track1, String track2) {
    PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(track2);
    if (emvTrack2.first6 != null) {
      return emvTrack2.first6;
    }
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.first6 != null) {
      return msrTrack1.first6;
    }
    PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(track2);
    if (msrTrack2.first6 != null) {
      return msrTrack2.first6;
    }
    PaymentCardHelper.MaskedManualPan maskedManualPan = new PaymentCardHelper.MaskedManualPan(track2);
    if (maskedManualPan.first6 != null) {
      return maskedManualPan.first6;
    }
    return null;
  }

  /**
   * Masked manual PANs carry no service code, so only the three track parsers are consulted.
   */
  public static String getServiceCodeFromTrack(String track1, String track2) {
    String serviceCode = null;
    PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(track2);
    if (emvTrack2.serviceCode != null) {
      return emvTrack2.serviceCode;
    }
    PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(track1);
    if (msrTrack1.serviceCode != null) {
      return msrTrack1.serviceCode;
    }
    PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(track2);
    if (msrTrack2.serviceCode != null) {
      return msrTrack2.serviceCode;
    }
    return serviceCode;
  }

  private static String stripLeading(String val, String chr) {
    if (!val.startsWith(chr)) {
      return val;
    }
    return val.substring(val.indexOf(chr) + 1, val.length());
  }

  private static String stripLeadingMeta(String val, String startsWith, String separator) {
    return val.trim().startsWith(startsWith) ? val.split(separator)[1] : val;
  }

  /**
   * Safe because getFirst6 always returns a non-null string of at least four characters; "4111XX"
   * gives "4111".
   */
  public static String getFirst4(PaymentCard card) {
    return getFirst6(card).substring(0, 4);
  }

  /**
   * Within TransactionData, track 1 is skipped and the manual PAN is tried instead; track 1 is
   * only reached through the masked-track fallback. Never returns null, because "XXXX" closes the
   * chain.
   */
  public static String getLast4(PaymentCard card) {
    String last4;
    if (!PaymentCardHelper.isEmpty(card.last4)) {
      return card.last4;
    }
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(card.transactionData);
      if (emvTrack2.last4 != null) {
        return emvTrack2.last4;
      }
      PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(card.transactionData);
      if (msrTrack2.last4 != null) {
        return msrTrack2.last4;
      }
      PaymentCardHelper.MaskedManualPan maskedManualPan = new PaymentCardHelper.MaskedManualPan(card.transactionData);
      if (maskedManualPan.last4 != null) {
        return maskedManualPan.last4;
      }
    }
    last4 = getLast4FromTrack(card.maskedTrack1, card.maskedTrack2);
    return (last4 !=null) ? last4 : "XXXX";
  }

  /**
   * Order: stored name, hex-decoded chip cardholder name, track 1 from TransactionData, then the
   * card's masked track 1. May return null.
   */
  public static String getName(PaymentCard card) {
    if (!PaymentCardHelper.isEmpty(card.cardholderName)) {
      return card.cardholderName;
    }
    if (card.transactionData != null) {
      // The chip name is hex-decoded before use; with an odd-length hex string it decodes to "",
      // which is non-null and therefore returned as is.
      PaymentCardHelper.EmvCardholder emvCardholder = new PaymentCardHelper.EmvCardholder(card.transactionData);
      if (emvCardholder.name != null) {
        return emvCardholder.name;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.name != null) {
        return msrTrack1.name;
      }
    }
    return getNameFromTrack(card.maskedTrack1);
  }

  /**
   * Same order as getName, but each source is split by parseNames and only the part after the
   * slash is used.
   */
  public static String getFirstName(PaymentCard card) {
    if (!PaymentCardHelper.isEmpty(card.firstName)) {
      return card.firstName;
    }
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvCardholder emvCardholder = new PaymentCardHelper.EmvCardholder(card.transactionData);
      if (emvCardholder.first != null) {
        return emvCardholder.first;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.first != null) {
        return msrTrack1.first;
      }
    }
    return getFirstNameFromTrack(card.maskedTrack1);
  }

  /**
   * The last name is the part before the slash, or the whole name when there is no slash or more
   * than one.
   */
  public static String getLastName(PaymentCard card) {
    if (!PaymentCardHelper.isEmpty(card.lastName)) {
      return card.lastName;
    }
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvCardholder emvCardholder = new PaymentCardHelper.EmvCardholder(card.transactionData);
      if (emvCardholder.last != null) {
        return emvCardholder.last;
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.last != null) {
        return msrTrack1.last;
      }
    }
    return getLastNameFromTrack(card.maskedTrack1);
  }

  /**
   * The only card getter that tolerates a null card; all sources give MMYY.
   */
  public static String getExpiration(PaymentCard card) {
    if (card==null) {
      return null;
    }
    if (!PaymentCardHelper.isEmpty(card.exp)) {
      return card.exp;
    }
    if (card.transactionData!=null) {
      PaymentCardHelper.EmvTrack2 emvTrack2 = new PaymentCardHelper.EmvTrack2(card.transactionData);
      if (emvTrack2.expireMonth != null && emvTrack2.expireYear != null) {
        return String.format("%s%s", emvTrack2.expireMonth, emvTrack2.expireYear);
      }
      PaymentCardHelper.MsrTrack1 msrTrack1 = new PaymentCardHelper.MsrTrack1(card.transactionData);
      if (msrTrack1.expireMonth != null && msrTrack1.expireYear != null) {
        return String.format("%s%s", msrTrack1.expireMonth, msrTrack1.expireYear);
      }
      PaymentCardHelper.MsrTrack2 msrTrack2 = new PaymentCardHelper.MsrTrack2(card.transactionData);
      if (msrTrack2.expireMonth != null && msrTrack2.expireYear != null) {
        return String.format("%s%s", msrTrack2.expireMonth, msrTrack2.expireYear);
      }
    }
    return getExpirationFromTrack(card.maskedTrack1, card.maskedTrack2);
  }

  /**
   * The transaction result's own mapping takes priority. The manualEntered/async flags are used
   * only when it is absent or maps to null.
   */
  public static EntryType getEntryType(PaymentCard card) {
    if (card==null) {
      throw new IllegalArgumentException("Card must not be null");
    }
    if (card.transactionData!=null &&card.transactionData.txResult!=null) {
      EntryType type = card.transactionData.txResult.toEntryType();
      if (type!=null) {
        return type;
      }
    }
    // fallback option if we do not know any better through the tx result stuff
    if (card.manualEntered) {
      // async selects the offline variant for both keyed and swiped entry.
      return card.async ? EntryType.OFFLINE_KEYED : EntryType.KEYED;
    } else {
      return card.async ? EntryType.OFFLINE_SWIPED : EntryType.SWIPED;
    }
  }

  /**
   * Public entry for prefix classification; it turns every failure into UNKNOWN instead of
   * throwing.
   */
  public static CardType getCardType(String pan) {
    if (pan==null || pan.length()<4) {
      // no usable first6 or first4
      return CardType.UNKNOWN;
    } else {
      try {
        // Turns getFirst6's padded form back into four known digits, so "4111XX" is classified as
        // "4111" (VISA).
        if (pan.length() == 6 && pan.endsWith("XX")) {
          // only 4 digits known, classify by the known prefix
          pan = pan.substring(0, 4);
        }
        return getCardType(pan.toCharArray());
      } catch (Exception e) {
        return CardType.UNKNOWN;
      }
    }
  }

  /**
   * The chip application identifier on the card, then the one from the terminal, take priority
   * over the number prefix; each is used only if it maps to a card type.
   */
  public static CardType getPaymentCardType(PaymentCard pc) {
    if (pc.transactionData!=null) {
      ApplicationIdentifier application = ApplicationIdentifier.fromString(pc.transactionData.iccApplicationIdentifierCard);
      if (application != null && application.getCardType()!=null) {
        return application.getCardType();
      } else {
        application = ApplicationIdentifier.fromString(pc.transactionData.iccApplicationIdentifierTerminal);
        if (application!=null && application.getCardType()!=null) {
          return application.getCardType();
        }
      }
    }

    // getFirst6 never returns null, so getCardType always gets a string; an all-X value ends as
    // UNKNOWN.
    String first6 = getFirst6(pc);

    return getCardType(first6);

  }

  /**
   * First match wins, so the order of the checks decides overlapping prefixes. Only the first six
   * characters are ever inspected, and any non-digit in a parsed prefix throws to the public
   * wrapper.
   */
  private static CardType getCardType(char[] cardSwipe) throws Exception {
    if (cardSwipe == null || cardSwipe.length < 4) {
      throw new IllegalArgumentException("Invalid card swipe/number.");
    }

    // Cards we aren't going to classify.
    if (Arrays.equals(cardSwipe, BLANK_FIRST4)||Arrays.equals(cardSwipe, BLANK_FIRST6)) {
      return CardType.UNKNOWN;
    }

    // The range check pads a short prefix with zeros: "2221" becomes 222100, which lies inside
    // 222100-272099, so it is MC.
    if (cardSwipe[0] == '2' && matchesBINOrRange(new String(cardSwipe), "222100-272099")) {
      return CardType.MC;
    }

    // girocard BINs
    if (cardSwipe.length >= 6) {
      // Exact six-digit girocard list, checked before the general VISA rule so that 4586xx and
      // 4666xx numbers listed here are not reported as VISA.
      int bin = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 6)));
      if (Lists.newArrayList(458612, 458613, 458620, 458621, 458622, 458623, 458624, 458625, 458626, 458630,
          458632, 458650, 458651, 458652, 458653, 458654, 458655, 458656, 458660, 458661,
          458662, 458663, 458664, 458665, 458666, 458680, 458681, 458685, 458686, 466630,
          466631, 466632, 466640, 466641, 466642, 466643, 466650, 466651, 466652, 466653,
          466654, 466655, 458910, 458920, 458921, 458940, 458950, 458951, 458952, 458960,
          458961, 458970, 458971, 458980, 466920, 466921, 466940, 466950, 466951, 466990).contains(bin)) {
        return CardType.GIROCARD;
      }
    }
    if (cardSwipe.length >= 5 &&
        cardSwipe[0] == '4' && cardSwipe[1] == '5' && cardSwipe[2] == '8' && cardSwipe[3] == '6' && cardSwipe[4] == '7') {
      return CardType.GIROCARD;
    }

    // girocard BINs
    if (cardSwipe.length >= 4) {
      // Because this runs first, 3572 returns GIROCARD even though it also lies in the JCB range
      // 3528-3589 below.
      int bin = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 4)));
      if (Lists.newArrayList(3572, 4711, 4822, 4825).contains(bin)) {
        return CardType.GIROCARD;
      }
    }
    // girocard BINs

    if (cardSwipe[0] == '6' &&
        (
            cardSwipe[1] == '7' && cardSwipe[2] == '2' ||
            cardSwipe[1] == '8' && cardSwipe[2] == '0'
        )) {
      return CardType.GIROCARD;
    }


    // Any remaining 4 prefix is VISA, including 4-series numbers not in the girocard lists above.
    if (cardSwipe[0] == '4') {
      return CardType.VISA;
    }
    if (cardSwipe[0] == '5' && (cardSwipe[1] >= '1' && cardSwipe[1] <= '5')) {
      return CardType.MC;
    }
    if (cardSwipe[0] == '3' && (cardSwipe[1] == '4' || cardSwipe[1] == '7')) {
      return CardType.AMEX;
    }
    if (cardSwipe[0] == '3' && (cardSwipe[1] == '6' || cardSwipe[1] == '8' || cardSwipe[1] == '9')) {
      return CardType.DINERS_CLUB;
    }
    if (cardSwipe[0] == '6' && cardSwipe[1] == '5') {
      return CardType.DISCOVER;
    }
    // JCB detection, plus remaining Diners Club ranges starting with 3
    if (cardSwipe[0] == '3') {
      // The JCB ranges are tested before the Diners ones, so they overlap in the 309x block: 3092
      // is JCB, 3095 is DINERS_CLUB, 3097 is JCB again.
      int bin4 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 4)));
      if (bin4 >= 3528 && bin4 <= 3589) return CardType.JCB;
      if (bin4 >= 3088 && bin4 <= 3094) return CardType.JCB;
      if (bin4 >= 3096 && bin4 <= 3102) return CardType.JCB;
      if (bin4 >= 3112 && bin4 <= 3120) return CardType.JCB;
      if (bin4 >= 3158 && bin4 <= 3159) return CardType.JCB;
      if (bin4 >= 3337 && bin4 <= 3349) return CardType.JCB;
      if (bin4 >= 3000 && bin4 <= 3059) return CardType.DINERS_CLUB;
      if (bin4 >= 3090 && bin4 <= 3099) return CardType.DINERS_CLUB;
    }


    // Unionpay *must* come before discover, because 622 comp-matches discover
    if (cardSwipe[0] == '6' && cardSwipe[1] == '2') {
      // A 6-digit prefix can match the narrower range: "622500" is CHINA_UNION_PAY, but a 4-digit
      // "6225" misses both 4-digit ranges and later becomes DISCOVER.
      if (cardSwipe.length >= 6) {
        int bin6 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 6)));
        if (bin6 >= 622126 && bin6 < 622926) return CardType.CHINA_UNION_PAY;
        if (bin6 >= 621094 && bin6 < 621095) return CardType.CHINA_UNION_PAY;
      }
      int bin4 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 4)));
      if (bin4 >= 6240 && bin4 < 6270) return CardType.CHINA_UNION_PAY;
      if (bin4 >= 6282 && bin4 < 6289) return CardType.CHINA_UNION_PAY;
    }


    if (cardSwipe[0] == '8' && cardSwipe[1] == '1') {
      int bin4 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 4)));
      // Only four digits are needed; 8100 through 8171 qualify.
      if (bin4 >= 8100 && bin4 < 8172) return CardType.CHINA_UNION_PAY;
    }


    // Reached only by 6 and 3 prefixes no earlier rule claimed; for example, 622100 is below the
    // UnionPay range and lands on DISCOVER via 6221-6229.
    if (cardSwipe[0] == '6' || cardSwipe[0] == '3') {
      int bin3 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 3)));
      // Carte Blanche and Discover, special ranges

      if (bin3 >= 300 && bin3 <= 305) return CardType.CARTE_BLANCHE;
      if (bin3 >= 644 && bin3 <= 649) return CardType.DISCOVER;

      int bin4 = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 4)));
      if (bin4 == 6011 || bin4 == 6240 || bin4 == 6282) return CardType.DISCOVER;
      if (bin4 >= 6221 && bin4 <= 6229) return CardType.DISCOVER;
    }


    if (cardSwipe.length >= 6) {
      int bin = Integer.parseInt(new String(Arrays.copyOfRange(cardSwipe, 0, 6)));
      // Gift and EBT lists match exact six-digit prefixes only, so a four-digit input can never be
      // classified as either.
      if (Lists.newArrayList(601056, 603753, 605011, 611160, 611161, 611162, 611163,    611164, 611165, 611166, 611167,    611168, 611169,
          610510, 610511, 610512, 610513, 610514, 610515, 610516,
          610517, 610518, 610519, 603359, 603571, 603225, 601334,
          627209, 627361, 627622).contains(bin)) {
        return CardType.GIFT_CARD;
      }

      //Also add EBT
      if (Lists.newArrayList(507680,507695,507706,610093,507719,507681,600890,507707,507713,508139,
          508148,578036,507698,507692,601453,507704,627485,601413,507709,504476,
          507703,600528,600875,507711,610423,507718,507683,507714,507716,507715,
          507701,610434,586616,600486,508161,508132,507700,508147,507693,600760,
          507712,507682,610470,508132,507702,610098,507721,601036,507705,622044,
          507710,507720,507708,505349).contains(bin)) {
        return CardType.EBT;
      }
    }

    // Checked before the Maestro rule for 50 prefixes, so 500427 and 500428 become VISA while
    // other 500x prefixes become MAESTRO.
    if (cardSwipe[0] == '5'
        && (cardSwipe[1] == '0' && cardSwipe[2] == '0'
              && cardSwipe[3] == '4' && cardSwipe[4] == '2')
        && (cardSwipe[5] == '7' || cardSwipe[5] == '8'))
          return CardType.VISA;

    // Check for MAESTRO
    if (cardSwipe[0] == '5') {
      // Catch-all for 5 prefixes whose second digit is outside 1-5, which the MC rule already
      // handled.
      if (cardSwipe[1] == '0' ||
          cardSwipe[1] == '6' ||
          cardSwipe[1] == '7' ||
          cardSwipe[1] == '8' ||
          cardSwipe[1] == '9') {
        return CardType.MAESTRO;
      }
    }

    if (cardSwipe[0] == '6') {
      if (cardSwipe[1] == '0' ||
          cardSwipe[1] == '1' ||
          cardSwipe[1] == '2' ||
          cardSwipe[1] == '3' ||
          cardSwipe[1] == '4' ||
          cardSwipe[1] == '7') {
        return CardType.MAESTRO;
      }
    }

    // Also reached for prefixes starting with 1, 7 or 9, and for 6 or 8 prefixes that matched none
    // of the ranges above.
    return CardType.UNKNOWN;
  }

  /**
   * Exact, case-sensitive names; any other non-null string maps to OTHER, while null maps to
   * UNKNOWN.
   */
  public static CardType getCardTypeFromPaymentCardConfig(String type) {
    if (type == null) {
      return CardType.UNKNOWN;
    }

    if (type.equals("VISA") || type.equals("VISA DEBITO")) {
      return CardType.VISA;
    } else if (type.equals("MASTERCARD")) {
      return CardType.MC;
    } else if (type.equals("MC DEBIT")) {
      return CardType.MC;
    } else if (type.equals("MAESTRO")) {
      return CardType.MAESTRO;
    } else if (type.equals("AMEX")) {
      return CardType.AMEX;
    } else if (type.equals("GIFT CARD")) {
      return CardType.GIFT_CARD;
    } else if (type.equals("DINERS CLUB")) {
      return CardType.DINERS_CLUB;
    } else if (type.equals("INTERAC")) {
      return CardType.INTERAC;
    } else {
      return CardType.OTHER;
    }
  }

  /**
   * "LAST/FIRST" gives last "LAST" and first "FIRST". "NAME/" splits to one part (split drops
   * trailing empties), giving last "NAME". A lone "/" splits to nothing and is kept whole. Three
   * or more parts are kept whole.
   */
  public static PaymentCardHelper.Names parseNames(String name) {
    PaymentCardHelper.Names names = new PaymentCardHelper.Names();
    if (name != null) {
      String[] nameParts = name.split("/");
      if (nameParts.length==0) {
        names.last = name;
      } else if (nameParts.length==1) {
        names.last = nameParts[0];
      } else if (nameParts.length==2) {
        names.last = nameParts[0];
        names.first = nameParts[1];
      } else {
        // more than two parts: keep the whole string as last name
        names.last = name;
      }
    }
    // Track names are padded with spaces, so both parts are trimmed after splitting.
    if (names.last!=null) names.last = names.last.trim();
    if (names.first!=null) names.first = names.first.trim();
    return names;
  }

  /**
   * A range "low-high" or a single BIN is compared numerically against the leading digits of bin.
   * Blank or null input gives false.
   */
  public static boolean matchesBINOrRange(String bin, String range) {
    boolean matches = false;
    if (bin != null && bin.trim().length() != 0 && range != null && range.trim().length() != 0) {
      String rangeEnd;
      if (range.indexOf('-') >= 0) {
        String[] bounds = range.split("-");
        String rangeStart = bounds[0];
        rangeEnd = bounds[1];
        range = rangeStart;
      } else {
        rangeEnd = range;
      }
      // pad all values to the same length so they compare as numbers of equal width
      int max = Math.max(range.length(), rangeEnd.length());
      char[] low = createArrayForCompare(range, max, '0');
      char[] high = createArrayForCompare(rangeEnd, max, '9');
      char[] value = createArrayForCompare(bin, max, '0');
      // Example: bin "2720991234", range "222100-272099": max 6, the value is cut to "272099",
      // which is within 222100..272099, so it matches. Non-digits, or more than nine or ten
      // digits, make parseInt throw, and nothing here catches it.
      int lowValue = Integer.parseInt(new String(low));
      int highValue = Integer.parseInt(new String(high));
      int binValue = Integer.parseInt(new String(value));
      if (binValue >= lowValue && binValue <= highValue) {
        matches = true;
      }
    }
    return matches;
  }

  /**
   * Copies at most length characters, so a longer value is truncated and a shorter one is
   * right-padded with pad.
   */
  private static char[] createArrayForCompare(String value, int length, char pad) {
    char[] result = new char[length];
    for (int i = 0; i < length; i++) {
      if (i < value.length()) {
        result[i] = value.charAt(i);
      } else {
        result[i] = pad;
      }
    }
    return result;
  }

  /**
   * Holds the chip cardholder name and its parseNames split; all three fields stay null when the
   * TransactionData or its name field is null.
   */
  private static class EmvCardholder {
    private String name = null;
    private String first = null;
    private String last = null;

    EmvCardholder(String name) {
      capture(name);
    }

    EmvCardholder(TransactionData data) {
      if (data != null) {
        if (data.iccCardholderName != null) {
          byte[] decodedBytes = hexStringToByteArray(data.iccCardholderName);
          capture(new String(decodedBytes));
        }
      }
    }

    private void capture(String name) {
      this.name = name;
      PaymentCardHelper.Names names = PaymentCardHelper.parseNames(name);
      this.first = names.first;
      this.last = names.last;
    }
  }

  /**
   * Groups: six-digit prefix; lazy filler ending in one or more F's; four-digit suffix; D
   * separator; YY; MM; optional three-digit service code. Example: "123456FFFFFF7890D2901201"
   * gives first6 "123456", last4 "7890", year "29", month "01", service "201", panLength 16.
   */
  public static class EmvTrack2 {
    private static final Pattern REGEX =
        Pattern.compile("(\\d{6})(.*?[fF]+)(\\d{4})[dD](\\d{2})(\\d{2})(\\d{3})?");

    public String first6 = null;
    public String last4 = null;
    public int panLength = 0;
    public String expireMonth = null;
    public String expireYear = null;
    public String serviceCode = null;

    public EmvTrack2(TransactionData data) {
      if (data == null) {
        return;
      }
      parse(data.iccMaskedEmv57);
    }

    public EmvTrack2(String track) {
      parse(track);
    }

    private void parse(String track) {
      if (track == null) {
        return;
      }
      Matcher matcher = REGEX.matcher(track);
      // find() allows surrounding characters. When the raw text has no match, the hex-decoded text
      // is tried, so both a plain and a hex-encoded form are accepted.
      if (matcher.find()) {
        capture(matcher);
      } else {
        matcher = REGEX.matcher(PaymentCardHelper.toAsciiString(track));
        if (matcher.find()) {
          capture(matcher);
        }
      }
    }

    /**
     * The year comes before the month in the data, hence group 4 is the year. serviceCode stays
     * null when the optional group is absent.
     */
    private void capture(Matcher matcher) {
      this.first6 = matcher.group(1);
      String middleDigits = matcher.group(2);
      this.last4 = matcher.group(3);
      this.expireYear = matcher.group(4);
      this.expireMonth = matcher.group(5);
      this.serviceCode = matcher.group(6);
      if (this.first6 != null && middleDigits != null && this.last4 != null) {
        this.panLength = this.first6.length() + middleDigits.length() + this.last4.length();
      }
    }
  }

  /**
   * Same layout as the EMV form, but with an '=' separator and any filler. The greedy filler
   * backtracks so that last4 is the four digits just before the separator:
   * "123456******7890=2901201" gives panLength 16.
   */
  public static class MsrTrack2 {
    private static final Pattern REGEX =
        Pattern.compile("(\\d{6})(.+)(\\d{4})=(\\d{2})(\\d{2})(\\d{3})?");

    public String first6 = null;
    public String last4 = null;
    public int panLength = 0;
    public String expireMonth = null;
    public String expireYear = null;
    public String serviceCode = null;

    public MsrTrack2(TransactionData data) {
      if (data == null) {
        return;
      }
      parse(data.msrMaskedTrack2);
    }

    public MsrTrack2(String track) {
      parse(track);
    }

    private void parse(String track) {
      if (track == null) {
        return;
      }
      Matcher matcher = REGEX.matcher(track);
      if (matcher.find()) {
        capture(matcher);
      } else {
        matcher = REGEX.matcher(PaymentCardHelper.toAsciiString(track));
        if (matcher.find()) {
          capture(matcher);
        }
      }
    }

    private void capture(Matcher matcher) {
      this.first6 = matcher.group(1);
      String middleDigits = matcher.group(2);
      this.last4 = matcher.group(3);
      this.expireYear = matcher.group(4);
      this.expireMonth = matcher.group(5);
      this.serviceCode = matcher.group(6);
      if (this.first6 != null && middleDigits != null && this.last4 != null) {
        this.panLength = this.first6.length() + middleDigits.length() + this.last4.length();
      }
    }
  }

  /**
   * The PAN part is optional, so a track with only ^NAME^ still yields the name, expiry and
   * service code, but leaves first6/last4 null and panLength 0. The name must be 2 to 26
   * characters between the carets.
   */
  public static class MsrTrack1 {
    private static final Pattern REGEX =
        Pattern.compile("(?:(\\d{6})(.+)(\\d{4}))?\\^(.{2,26})\\^(\\d{2})(\\d{2})(\\d{3})?");

    public String first6 = null;
    public String last4 = null;
    public int panLength = 0;
    public String name = null;
    public String first = null;
    public String last = null;
    public String expireMonth = null;
    public String expireYear = null;
    public String serviceCode = null;

    public MsrTrack1(TransactionData data) {
      if (data == null) {
        return;
      }
      parse(data.msrMaskedTrack1);
    }

    public MsrTrack1(String track) {
      parse(track);
    }

    private void parse(String track) {
      if (track == null) {
        return;
      }
      Matcher matcher = REGEX.matcher(track);
      if (matcher.find()) {
        capture(matcher);
      } else {
        matcher = REGEX.matcher(PaymentCardHelper.toAsciiString(track));
        if (matcher.find()) {
          capture(matcher);
        }
      }
    }

    /**
     * The name is split immediately, so first and last are always derived from this same group 4.
     */
    private void capture(Matcher matcher) {
      this.first6 = matcher.group(1);
      String middleDigits = matcher.group(2);
      this.last4 = matcher.group(3);
      this.name = matcher.group(4);
      PaymentCardHelper.Names names = PaymentCardHelper.parseNames(this.name);
      this.first = names.first;
      this.last = names.last;
      this.expireYear = matcher.group(5);
      this.expireMonth = matcher.group(6);
      this.serviceCode = matcher.group(7);
      if (this.first6 != null && middleDigits != null && this.last4 != null) {
        this.panLength = this.first6.length() + middleDigits.length() + this.last4.length();
      }
    }
  }

  /**
   * Matches six digits, one or more '*' and four digits, e.g. "123456******7890" gives first6
   * "123456" and last4 "7890".
   */
  public static class MaskedManualPan {
    private static final Pattern REGEX =
        Pattern.compile("(\\d{6})\\*+(\\d{4})");

    public String first6 = null;
    public String last4 = null;
    public int panLength = 0;

    public MaskedManualPan(TransactionData data) {
      if (data == null) {
        return;
      }
      parse(data.maskedManualPan);
    }

    public MaskedManualPan(String track) {
      parse(track);
    }

    private void parse(String track) {
      if (track == null) {
        return;
      }

      // panLength is taken from the raw input length, or from the decoded length when only the
      // hex-decoded form matches.
      panLength = track.length();

      // Like the track parsers, the raw string is tried first and then its hex-decoded form.
      Matcher matcher = REGEX.matcher(track);
      boolean found = matcher.find();
      if (!found) {
        String decoded = PaymentCardHelper.toAsciiString(track);
        matcher = REGEX.matcher(decoded);
        found = matcher.find();
        if (found) {
          panLength = decoded.length();
        }
      }
      if (found) {
        this.first6 = matcher.group(1);
        this.last4 = matcher.group(2);
      }
    }
  }

  public static class CardAbbrev {
    public static final String MASTERCARD = "MC";
    public static final String MAESTRO = "MA";
    public static final String CABAL = "CA";
    public static final String CABAL_CL = "VC";
  }

  /**
   * Twelve characters: the four from getYJJJ plus the STAN modulo 99999999, zero-padded to eight.
   * For example, STAN 123 gives "00000123" after that prefix. A null stan throws on unboxing.
   */
  public static String referenceNumberFromStan(Long stan) {
    return PaymentCardHelper.getYJJJ() + String.format("%08d", stan % 99999999);
  }

  /**
   * Last digit of the current year followed by the day of the year padded to three digits, e.g.
   * year digit 7 and day 45 give "7045". Uses the default time zone.
   */
  public static String getYJJJ() {
    Calendar calendar = Calendar.getInstance();
    int digit = calendar.get(Calendar.YEAR)%10;
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    return String.format("%d%03d", digit, day);
  }


  /**
   * Looks only at the third character; a shorter code gives false and null throws.
   */
  public static boolean isPinEntryRequired(String serviceCode) {
    if (serviceCode.length() >= 3) {
      char c = serviceCode.charAt(2);
      return c == '0' || c == '5' || c == '6' || c == '7';
    } else return false;
  }

  /**
   * True only when the second character is '2'; shorter codes give false.
   */
  public static boolean isPositiveAuthorizationOnly(String serviceCode) {
    return serviceCode.length() >= 2 && serviceCode.charAt(1) == '2';
  }

  /**
   * True only when the first character is '2' or '6'; an empty code gives false.
   */
  public static boolean isChipCard(String serviceCode) {
    if (serviceCode.length() >= 1) {
      char c = serviceCode.charAt(0);
      return c == '2' || c == '6';
    } else return false;
  }

  /**
   * Test the validity of a credit card number. Runs the Luhn algorithm for verification using the
   * passed in credit card number as a string.
   *
   * @param cardNumber the card number to validate
   * @return
   * <li><tt>true</tt> if the card number is valid</li>
   * <li><tt>false</tt> if the card number is invalid</li>
   */
  public static boolean validateCard(String cardNumber) {
    // Check for a null card number (or empty)
    if (cardNumber == null || cardNumber.isEmpty()) {
      return false;
    }

    // alternate starts true and flips before the first use, so the rightmost digit is not doubled
    // and every second digit to its left is.
    int sum = 0;
    boolean alternate = true;
    for (int i = cardNumber.length() - 1; i >= 0; --i) {
      // If the character isn't a digit, it's invalid
      if (!Character.isDigit(cardNumber.charAt(i))) {
        return false;
      }

      int n = Integer.parseInt(cardNumber.charAt(i) + "");
      alternate = !alternate;
      if (alternate) {
        n *= 2;
      }

      if (n > 9) {
        // For a doubled value of 10-18 this equals subtracting 9: 16 becomes 7. Example:
        // "79927398713" sums to 70, so it is valid.
        n = (n % 10) + 1;
      }
      sum += n;
    }
    return sum % 10 == 0 && isWholePositiveNumber(cardNumber) ? true : false;
  }

  /**
   * Check to see if a given string contains only a positive whole number.
   *
   * @param number the number to check.
   * @return
   * <li><tt>true</tt> if the given string contains digits only</li>
   * <li><tt>false</tt> if a non-digit is found</li>
   */
  private static boolean isWholePositiveNumber(String number) {
    if (number == null) {
      return false;
    }
    for (char c : number.toCharArray()) {
      if (!Character.isDigit(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Validate the expiration for a credit card using a supplied credit card expiration date string.
   * Expiration date will be false if it represents a date in the past compared to today's date.
   *
   * @param exp the expiration date string (mmyy format)
   * @return
   * <li><tt>true</tt> if the supplied date is valid.</li>
   * <li><tt>false</tt> if the supplied date is not valid.</li>
   */
  public static boolean validateCardExpiry(String exp) {
    // Needs exactly four characters, month first; non-digits make parseInt throw, and nothing
    // catches it.
    if (exp == null || exp.length() != 4) {
      return false;
    }

    Calendar cal = Calendar.getInstance();

    // Calendar months are zero-based, so one is added to compare against a 1-12 month.
    final int currentMonth = cal.get(Calendar.MONTH) + 1;
    final int currentTwoDigitYear = cal.get(Calendar.YEAR) % 100;
    final int month = Integer.parseInt(exp.substring(0,2));
    final int year = Integer.parseInt(exp.substring(2,4));

    // if any future year is used, we can consider it valid. otherwise, the current month
    // by this year will also work, but no less.
    if (year > currentTwoDigitYear && month < 13) {
      return true;
    } else if (month < 13 && month >= currentMonth && year >= currentTwoDigitYear) {
      return true;
    }

    return false;
  }

  /**
   * getCardType never throws, so an unrecognised or null number becomes UNKNOWN and expects three
   * characters. Only the length is checked, so "12a" passes for a non-AMEX card.
   */
  public static boolean validateCvv(String cardNumber, String cvv) {
    final CardType cardType = getCardType(cardNumber);

    if (cvv == null) {
      return false;
    }

    if (cardType.equals(CardType.AMEX)) {
      return cvv.length() == 4;
    } else {
      return cvv.length() == 3;
    }
  }
}
