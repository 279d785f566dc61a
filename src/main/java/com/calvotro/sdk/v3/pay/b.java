/*
 * Collects reader transaction data as JSON keys through chained setters, each writing one key and
 * returning a b. Enum overloads of a store result and service-code values, and the Double
 * overloads a to d store amounts. The String setters, named a through Z and then aa to al, store
 * error, MSR, SRED, TransArmor, ICC, PIN-block, gateway and MAC fields. The choice of overload
 * depends only on the argument's static type, so a(Double) writes amount while a(String) writes
 * errorCode.
 */
package com.calvotro.sdk.v3.pay;

/** Reader transaction data of a card, kept as JSON. */
public class b extends com.calvotro.sdk.v3.JsonFields<b> {
  /**
   * Each enum overload of a writes its own key; a bare null argument doesn't compile because it
   * matches several overloads, so it needs a cast.
   */
  public b a(TxResult value) {
    return put("txResult", value);
  }

  /**
   * txError holds this enum, while errorCode further down holds a free String; the two keys are
   * distinct.
   */
  public b a(ErrorCode value) {
    return put("txError", value);
  }

  public b a(GwTxResult value) {
    return put("gwTxResult", value);
  }

  public b a(com.calvotro.sdk.v3.payments.CvmResult value) {
    return put("cvmResult", value);
  }

  public b a(ServiceCode1 value) {
    return put("serviceCode1", value);
  }

  public b a(ServiceCode2 value) {
    return put("serviceCode2", value);
  }

  public b a(ServiceCode3 value) {
    return put("serviceCode3", value);
  }

  /**
   * Amounts here are Doubles, whereas merchant.b and merchant.k pass Long values for amount.
   */
  public b a(Double value) {
    return put("amount", value);
  }

  public b b(Double value) {
    return put("tipAmount", value);
  }

  public b c(Double value) {
    return put("cashBackAmount", value);
  }

  public b d(Double value) {
    return put("availableOfflineSpendingAmount", value);
  }

  public b a(String value) {
    return put("errorCode", value);
  }

  public b b(String value) {
    return put("errorText", value);
  }

  public b c(String value) {
    return put("transactionDate", value);
  }

  public b d(String value) {
    return put("transactionTime", value);
  }

  /**
   * MSR keys: the container and two masked tracks; this class has no setter for unmasked tracks.
   */
  public b e(String value) {
    return put("msrContainer", value);
  }

  public b f(String value) {
    return put("msrMaskedTrack1", value);
  }

  public b g(String value) {
    return put("msrMaskedTrack2", value);
  }

  public b h(String value) {
    return put("maskedManualPan", value);
  }

  /**
   * SRED keys: the container, the payload and its ksn.
   */
  public b i(String value) {
    return put("sredContainer", value);
  }

  public b j(String value) {
    return put("sred", value);
  }

  public b k(String value) {
    return put("ksn", value);
  }

  /**
   * TransArmor keys: the container, the key, the key id and the two encrypted tracks.
   */
  public b l(String value) {
    return put("transArmorContainer", value);
  }

  public b m(String value) {
    return put("transArmorKey", value);
  }

  public b n(String value) {
    return put("transArmorKeyId", value);
  }

  public b o(String value) {
    return put("transArmorEncryptedTrack1", value);
  }

  public b p(String value) {
    return put("transArmorEncryptedTrack2", value);
  }

  /**
   * Every setter from q through Z, and also aa, writes a key with the icc prefix.
   */
  public b q(String value) {
    return put("iccContainer", value);
  }

  public b r(String value) {
    return put("iccApplicationInterchangeProfile", value);
  }

  public b s(String value) {
    return put("iccMaskedEmv57", value);
  }

  public b t(String value) {
    return put("iccMaskedEmv5A", value);
  }

  public b u(String value) {
    return put("iccApplicationPanSequenceNumber", value);
  }

  public b v(String value) {
    return put("iccAmountAuthorized", value);
  }

  public b w(String value) {
    return put("iccTransactionCurrencyCode", value);
  }

  public b x(String value) {
    return put("iccTransactionCurrencyExponent", value);
  }

  public b y(String value) {
    return put("iccApplicationUsageControl", value);
  }

  public b z(String value) {
    return put("iccIssuerActionCodeDefault", value);
  }

  public b A(String value) {
    return put("iccIssuerActionCodeDenial", value);
  }

  public b B(String value) {
    return put("iccIssuerActionCodeOnline", value);
  }

  public b C(String value) {
    return put("iccApplicationLabel", value);
  }

  public b D(String value) {
    return put("iccApplicationCryptogram", value);
  }

  public b E(String value) {
    return put("iccApplicationIdentifierCard", value);
  }

  public b F(String value) {
    return put("iccApplicationIdentifierTerminal", value);
  }

  public b G(String value) {
    return put("iccApplicationTransactionCounter", value);
  }

  public b H(String value) {
    return put("iccApplicationVersionNumber", value);
  }

  public b I(String value) {
    return put("iccCryptogramInformationData", value);
  }

  public b J(String value) {
    return put("iccCvmResults", value);
  }

  public b K(String value) {
    return put("iccInterfaceDeviceSerialNumber", value);
  }

  public b L(String value) {
    return put("iccIssuerApplicationData", value);
  }

  public b M(String value) {
    return put("iccPosEntryModeCode", value);
  }

  public b N(String value) {
    return put("iccTerminalCapabilities", value);
  }

  public b O(String value) {
    return put("iccTerminalCountryCode", value);
  }

  public b P(String value) {
    return put("iccTerminalType", value);
  }

  public b Q(String value) {
    return put("iccTvr", value);
  }

  public b R(String value) {
    return put("iccTransactionDate", value);
  }

  public b S(String value) {
    return put("iccTsi", value);
  }

  public b T(String value) {
    return put("iccTransactionType", value);
  }

  public b U(String value) {
    return put("iccUnpredictableNumber", value);
  }

  public b V(String value) {
    return put("iccTransactionTime", value);
  }

  public b W(String value) {
    return put("iccAdditionalTerminalCapabilities", value);
  }

  public b X(String value) {
    return put("iccTransactionCategoryCode", value);
  }

  public b Y(String value) {
    return put("iccIssuerApplicationPreferredName", value);
  }

  public b Z(String value) {
    return put("iccCardholderName", value);
  }

  public b aa(String value) {
    return put("iccIssuerCodeTableIndex", value);
  }

  /**
   * PIN-block keys: the container, the block and its own ksn.
   */
  public b ab(String value) {
    return put("pinBlockContainer", value);
  }

  public b ac(String value) {
    return put("pinBlock", value);
  }

  public b ad(String value) {
    return put("pinBlockKsn", value);
  }

  /**
   * Gateway keys use the letters ag to al; the letters ae and af are defined last, for mac and
   * macKsn.
   */
  public b ag(String value) {
    return put("gwContainer", value);
  }

  public b ah(String value) {
    return put("gwIssuerAuthenticationData", value);
  }

  public b ai(String value) {
    return put("gwIssuerScriptTemplate1", value);
  }

  public b aj(String value) {
    return put("gwIssuerScriptTemplate2", value);
  }

  public b ak(String value) {
    return put("gwIssuerAuthorizationResponseCode", value);
  }

  public b al(String value) {
    return put("gwMessageControlField", value);
  }

  public b ae(String value) {
    return put("mac", value);
  }

  public b af(String value) {
    return put("macKsn", value);
  }

  /**
   * Kept on the object and not written into the JSON; a(t) only stores the reference and returns
   * this, so setting it leaves the JSON unchanged.
   */
  private com.calvotro.sdk.v3.payments.t payment;

  public b a(com.calvotro.sdk.v3.payments.t payment) {
    this.payment = payment;
    return this;
  }
}
