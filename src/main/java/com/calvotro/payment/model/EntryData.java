/*
 * Plain mutable holder for the values of one card read, mostly as strings, with cvmResults kept as
 * raw bytes. Every field starts null, and each setter stores its argument unchanged, with no
 * parsing, trimming, length check or validation, so format rules belong to the code that fills and
 * reads it. clearChipData nulls a fixed group of fields in place and leaves all others as they
 * were, so it only affects values set before it runs.
 */
package com.calvotro.payment.model;

/** EMV and entry data of one card read, filled tag by tag. */
public class EntryData {
  /**
   * Kept as one string apart from the single-value fields below; nothing here keeps it in step
   * with them, and clearChipData leaves it untouched.
   */
  private String emvTags;
  private String terminalVersion;
  private String pinCaptureCapability;
  private String cardCaptureCapability;
  private String posConditionCode;
  private String applicationLabel;
  /**
   * Not reset by clearChipData, so this value outlives a chip-data clear.
   */
  private String track2EquivalentData;
  /**
   * Independent of amountAuthorised; setting either one leaves the other as it was.
   */
  private String amountAuthorisedBinary;
  private String applicationInterchangeProfile;
  private String dedicatedFileName;
  private String authorisationResponseCode;
  /**
   * One of the fields clearChipData resets to null.
   */
  private String terminalVerificationResults;
  /**
   * transactionDate and transactionTime are separate strings; nothing here combines them or checks
   * their format.
   */
  private String transactionDate;
  private String transactionStatusInformation;
  private String transactionType;
  private String applicationExpirationDate;
  private String applicationEffectiveDate;
  private String issuerCountryCode;
  /**
   * Held as text and never parsed here, so a value with leading zeros keeps them.
   */
  private String transactionCurrencyCode;
  private String panSequenceNumber;
  /**
   * Stored as text; nothing converts it to a number or applies it to the amount fields.
   */
  private String transactionCurrencyExponent;
  private String amountAuthorised;
  private String amountOther;
  /**
   * Reset by clearChipData, unlike applicationIdentifier further down, which keeps its value.
   */
  private String terminalAid;
  private String applicationUsageControl;
  private String applicationVersionNumber;
  /**
   * The three issuerActionCode fields are set and read one by one; none is derived from another.
   */
  private String issuerActionCodeDefault;
  private String issuerActionCodeDenial;
  private String issuerActionCodeOnline;
  private String issuerApplicationData;
  private String issuerCodeTableIndex;
  private String applicationPreferredName;
  private String merchantCategoryCode;
  private String merchantIdentifier;
  private String terminalCountryCode;
  private String terminalIdentification;
  private String ifdSerialNumber;
  private String transactionTime;
  /**
   * applicationCryptogram, cryptogramInformationData, applicationTransactionCounter and
   * unpredictableNumber are all reset together by clearChipData.
   */
  private String applicationCryptogram;
  private String cryptogramInformationData;
  private String terminalCapabilities;
  private String terminalType;
  private String applicationTransactionCounter;
  private String unpredictableNumber;
  /**
   * Separate from posEntryModeCapability further down; neither is derived from the other.
   */
  private String posEntryMode;
  private String additionalTerminalCapabilities;
  private String transactionSequenceCounter;
  private String merchantNameAndLocation;
  private String availableOfflineSpendingAmount;
  private String formFactorIndicator;
  /**
   * zipCode and street are plain strings stored beside the card values, with no link to them.
   */
  private String zipCode;
  private String street;
  /**
   * The only non-string field; the array is held by reference, not copied, so later writes to it
   * show through the getter.
   */
  private byte[] cvmResults;

  /**
   * Each accessor reads or writes its field directly with no copy, conversion or null check, and a
   * getter returns null until its setter has run.
   */
  public String getEmvTags() { return emvTags; }
  public void setEmvTags(String emvTags) { this.emvTags = emvTags; }
  public String getTerminalVersion() { return terminalVersion; }
  public void setTerminalVersion(String terminalVersion) { this.terminalVersion = terminalVersion; }
  /**
   * pinCaptureCapability is a different field from pinEntryCapability further down; setting one
   * leaves the other null.
   */
  public String getPinCaptureCapability() { return pinCaptureCapability; }
  public void setPinCaptureCapability(String pinCaptureCapability) { this.pinCaptureCapability = pinCaptureCapability; }
  public String getCardCaptureCapability() { return cardCaptureCapability; }
  public void setCardCaptureCapability(String cardCaptureCapability) { this.cardCaptureCapability = cardCaptureCapability; }
  public String getPosConditionCode() { return posConditionCode; }
  public void setPosConditionCode(String posConditionCode) { this.posConditionCode = posConditionCode; }
  /**
   * applicationLabel and applicationPreferredName are separate values; nothing chooses between
   * them here.
   */
  public String getApplicationLabel() { return applicationLabel; }
  public void setApplicationLabel(String applicationLabel) { this.applicationLabel = applicationLabel; }
  public String getTrack2EquivalentData() { return track2EquivalentData; }
  public void setTrack2EquivalentData(String track2EquivalentData) { this.track2EquivalentData = track2EquivalentData; }
  public String getAmountAuthorisedBinary() { return amountAuthorisedBinary; }
  public void setAmountAuthorisedBinary(String amountAuthorisedBinary) { this.amountAuthorisedBinary = amountAuthorisedBinary; }
  public String getApplicationInterchangeProfile() { return applicationInterchangeProfile; }
  public void setApplicationInterchangeProfile(String applicationInterchangeProfile) { this.applicationInterchangeProfile = applicationInterchangeProfile; }
  public String getDedicatedFileName() { return dedicatedFileName; }
  public void setDedicatedFileName(String dedicatedFileName) { this.dedicatedFileName = dedicatedFileName; }
  /**
   * Not among the fields clearChipData resets, so it keeps whatever was last set.
   */
  public String getAuthorisationResponseCode() { return authorisationResponseCode; }
  public void setAuthorisationResponseCode(String authorisationResponseCode) { this.authorisationResponseCode = authorisationResponseCode; }
  public String getTerminalVerificationResults() { return terminalVerificationResults; }
  public void setTerminalVerificationResults(String terminalVerificationResults) { this.terminalVerificationResults = terminalVerificationResults; }
  public String getTransactionDate() { return transactionDate; }
  public void setTransactionDate(String transactionDate) { this.transactionDate = transactionDate; }
  public String getTransactionStatusInformation() { return transactionStatusInformation; }
  public void setTransactionStatusInformation(String transactionStatusInformation) { this.transactionStatusInformation = transactionStatusInformation; }
  /**
   * transactionType and tranType further down are two unrelated fields; writing one never updates
   * the other.
   */
  public String getTransactionType() { return transactionType; }
  public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
  public String getApplicationExpirationDate() { return applicationExpirationDate; }
  public void setApplicationExpirationDate(String applicationExpirationDate) { this.applicationExpirationDate = applicationExpirationDate; }
  public String getApplicationEffectiveDate() { return applicationEffectiveDate; }
  public void setApplicationEffectiveDate(String applicationEffectiveDate) { this.applicationEffectiveDate = applicationEffectiveDate; }
  public String getIssuerCountryCode() { return issuerCountryCode; }
  public void setIssuerCountryCode(String issuerCountryCode) { this.issuerCountryCode = issuerCountryCode; }
  public String getTransactionCurrencyCode() { return transactionCurrencyCode; }
  public void setTransactionCurrencyCode(String transactionCurrencyCode) { this.transactionCurrencyCode = transactionCurrencyCode; }
  /**
   * Held as given; nothing here pads or parses it.
   */
  public String getPanSequenceNumber() { return panSequenceNumber; }
  public void setPanSequenceNumber(String panSequenceNumber) { this.panSequenceNumber = panSequenceNumber; }
  public String getTransactionCurrencyExponent() { return transactionCurrencyExponent; }
  public void setTransactionCurrencyExponent(String transactionCurrencyExponent) { this.transactionCurrencyExponent = transactionCurrencyExponent; }
  public String getAmountAuthorised() { return amountAuthorised; }
  public void setAmountAuthorised(String amountAuthorised) { this.amountAuthorised = amountAuthorised; }
  /**
   * amountOther and amountOtherBinary further down are stored independently, like the two
   * authorised-amount fields.
   */
  public String getAmountOther() { return amountOther; }
  public void setAmountOther(String amountOther) { this.amountOther = amountOther; }
  public String getTerminalAid() { return terminalAid; }
  public void setTerminalAid(String terminalAid) { this.terminalAid = terminalAid; }
  public String getApplicationUsageControl() { return applicationUsageControl; }
  public void setApplicationUsageControl(String applicationUsageControl) { this.applicationUsageControl = applicationUsageControl; }
  public String getApplicationVersionNumber() { return applicationVersionNumber; }
  public void setApplicationVersionNumber(String applicationVersionNumber) { this.applicationVersionNumber = applicationVersionNumber; }
  public String getIssuerActionCodeDefault() { return issuerActionCodeDefault; }
  public void setIssuerActionCodeDefault(String issuerActionCodeDefault) { this.issuerActionCodeDefault = issuerActionCodeDefault; }
  public String getIssuerActionCodeDenial() { return issuerActionCodeDenial; }
  public void setIssuerActionCodeDenial(String issuerActionCodeDenial) { this.issuerActionCodeDenial = issuerActionCodeDenial; }
  public String getIssuerActionCodeOnline() { return issuerActionCodeOnline; }
  public void setIssuerActionCodeOnline(String issuerActionCodeOnline) { this.issuerActionCodeOnline = issuerActionCodeOnline; }
  /**
   * issuerApplicationData is reset by clearChipData, so this getter returns null after that call.
   */
  public String getIssuerApplicationData() { return issuerApplicationData; }
  public void setIssuerApplicationData(String issuerApplicationData) { this.issuerApplicationData = issuerApplicationData; }
  public String getIssuerCodeTableIndex() { return issuerCodeTableIndex; }
  public void setIssuerCodeTableIndex(String issuerCodeTableIndex) { this.issuerCodeTableIndex = issuerCodeTableIndex; }
  public String getApplicationPreferredName() { return applicationPreferredName; }
  public void setApplicationPreferredName(String applicationPreferredName) { this.applicationPreferredName = applicationPreferredName; }
  /**
   * merchantCategoryCode and merchantIdentifier are free text here; no length or digit rule is
   * applied.
   */
  public String getMerchantCategoryCode() { return merchantCategoryCode; }
  public void setMerchantCategoryCode(String merchantCategoryCode) { this.merchantCategoryCode = merchantCategoryCode; }
  public String getMerchantIdentifier() { return merchantIdentifier; }
  public void setMerchantIdentifier(String merchantIdentifier) { this.merchantIdentifier = merchantIdentifier; }
  public String getTerminalCountryCode() { return terminalCountryCode; }
  public void setTerminalCountryCode(String terminalCountryCode) { this.terminalCountryCode = terminalCountryCode; }
  public String getTerminalIdentification() { return terminalIdentification; }
  public void setTerminalIdentification(String terminalIdentification) { this.terminalIdentification = terminalIdentification; }
  /**
   * Kept apart from terminalIdentification; nothing here relates the two.
   */
  public String getIfdSerialNumber() { return ifdSerialNumber; }
  public void setIfdSerialNumber(String ifdSerialNumber) { this.ifdSerialNumber = ifdSerialNumber; }
  public String getTransactionTime() { return transactionTime; }
  public void setTransactionTime(String transactionTime) { this.transactionTime = transactionTime; }
  /**
   * Returns null after clearChipData even if a cryptogram was set earlier.
   */
  public String getApplicationCryptogram() { return applicationCryptogram; }
  public void setApplicationCryptogram(String applicationCryptogram) { this.applicationCryptogram = applicationCryptogram; }
  public String getCryptogramInformationData() { return cryptogramInformationData; }
  public void setCryptogramInformationData(String cryptogramInformationData) { this.cryptogramInformationData = cryptogramInformationData; }
  /**
   * terminalCapabilities and additionalTerminalCapabilities are independent strings; neither feeds
   * the other.
   */
  public String getTerminalCapabilities() { return terminalCapabilities; }
  public void setTerminalCapabilities(String terminalCapabilities) { this.terminalCapabilities = terminalCapabilities; }
  public String getTerminalType() { return terminalType; }
  public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
  public String getApplicationTransactionCounter() { return applicationTransactionCounter; }
  public void setApplicationTransactionCounter(String applicationTransactionCounter) { this.applicationTransactionCounter = applicationTransactionCounter; }
  public String getUnpredictableNumber() { return unpredictableNumber; }
  public void setUnpredictableNumber(String unpredictableNumber) { this.unpredictableNumber = unpredictableNumber; }
  public String getPosEntryMode() { return posEntryMode; }
  public void setPosEntryMode(String posEntryMode) { this.posEntryMode = posEntryMode; }
  public String getAdditionalTerminalCapabilities() { return additionalTerminalCapabilities; }
  public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) { this.additionalTerminalCapabilities = additionalTerminalCapabilities; }
  /**
   * Kept as text, so a counter value is never incremented or checked here.
   */
  public String getTransactionSequenceCounter() { return transactionSequenceCounter; }
  public void setTransactionSequenceCounter(String transactionSequenceCounter) { this.transactionSequenceCounter = transactionSequenceCounter; }
  public String getMerchantNameAndLocation() { return merchantNameAndLocation; }
  public void setMerchantNameAndLocation(String merchantNameAndLocation) { this.merchantNameAndLocation = merchantNameAndLocation; }
  /**
   * A string amount; it is not compared with or derived from the other amount fields.
   */
  public String getAvailableOfflineSpendingAmount() { return availableOfflineSpendingAmount; }
  public void setAvailableOfflineSpendingAmount(String availableOfflineSpendingAmount) { this.availableOfflineSpendingAmount = availableOfflineSpendingAmount; }
  public String getFormFactorIndicator() { return formFactorIndicator; }
  public void setFormFactorIndicator(String formFactorIndicator) { this.formFactorIndicator = formFactorIndicator; }
  public String getZipCode() { return zipCode; }
  public void setZipCode(String zipCode) { this.zipCode = zipCode; }
  public String getStreet() { return street; }
  public void setStreet(String street) { this.street = street; }
  /**
   * Returns the stored array itself, so a caller that changes it changes this object's value too.
   */
  public byte[] getCvmResults() { return cvmResults; }
  /**
   * Keeps the caller's array as is; a null argument clears the field just as clearChipData does.
   */
  public void setCvmResults(byte[] cvmResults) { this.cvmResults = cvmResults; }

  // Drops what only a chip read gives, for swipe and manual cards.
  public void clearChipData() {
    // Each step is a plain null write, so calling this again, or on a new object, changes nothing
    // and cannot throw.
    applicationInterchangeProfile = null;
    dedicatedFileName = null;
    terminalAid = null;
    applicationCryptogram = null;
    cryptogramInformationData = null;
    applicationTransactionCounter = null;
    issuerApplicationData = null;
    terminalVerificationResults = null;
    unpredictableNumber = null;
    // Drops only this object's reference; an array a caller still holds is not wiped.
    cvmResults = null;
  }

  /**
   * Fields declared from here down are outside clearChipData, so applicationIdentifier, pan and
   * the rest keep their values through a clear.
   */
  private String applicationIdentifier;
  /**
   * pan, cardNumber and maskedManualPan are three independent fields; none is derived from or
   * masked from another here.
   */
  private String pan;
  private String terminalFunction;
  private String terminalSubfunction;
  private String terminalGroup;

  public String getApplicationIdentifier() { return applicationIdentifier; }
  public void setApplicationIdentifier(String applicationIdentifier) { this.applicationIdentifier = applicationIdentifier; }
  public String getPan() { return pan; }
  public void setPan(String pan) { this.pan = pan; }
  /**
   * terminalFunction, terminalSubfunction and terminalGroup are set one by one; nothing checks
   * that they agree.
   */
  public String getTerminalFunction() { return terminalFunction; }
  public void setTerminalFunction(String terminalFunction) { this.terminalFunction = terminalFunction; }
  public String getTerminalSubfunction() { return terminalSubfunction; }
  public void setTerminalSubfunction(String terminalSubfunction) { this.terminalSubfunction = terminalSubfunction; }
  public String getTerminalGroup() { return terminalGroup; }
  public void setTerminalGroup(String terminalGroup) { this.terminalGroup = terminalGroup; }
  /**
   * terminalEntryCapability, like the other capability strings, is stored without any check
   * against the entry values.
   */
  private String terminalEntryCapability;
  public String getTerminalEntryCapability() { return terminalEntryCapability; }
  public void setTerminalEntryCapability(String terminalEntryCapability) { this.terminalEntryCapability = terminalEntryCapability; }
  /**
   * terminalCategoryCode and transactionCategoryCode further down are separate fields with no
   * link.
   */
  private String terminalCategoryCode;
  public String getTerminalCategoryCode() { return terminalCategoryCode; }
  public void setTerminalCategoryCode(String terminalCategoryCode) { this.terminalCategoryCode = terminalCategoryCode; }
  private String posEntryModeCapability;
  public String getPosEntryModeCapability() { return posEntryModeCapability; }
  public void setPosEntryModeCapability(String posEntryModeCapability) { this.posEntryModeCapability = posEntryModeCapability; }
  private String transactionInitiation;
  public String getTransactionInitiation() { return transactionInitiation; }
  public void setTransactionInitiation(String transactionInitiation) { this.transactionInitiation = transactionInitiation; }
  /**
   * iccContainer is not reset by clearChipData, so it survives when the other chip fields are
   * dropped.
   */
  private String iccContainer;
  public String getIccContainer() { return iccContainer; }
  public void setIccContainer(String iccContainer) { this.iccContainer = iccContainer; }
  private String transactionCategoryCode;
  public String getTransactionCategoryCode() { return transactionCategoryCode; }
  public void setTransactionCategoryCode(String transactionCategoryCode) { this.transactionCategoryCode = transactionCategoryCode; }
  /**
   * Stored as given; this class does no masking of its own.
   */
  private String maskedManualPan;
  public String getMaskedManualPan() { return maskedManualPan; }
  public void setMaskedManualPan(String maskedManualPan) { this.maskedManualPan = maskedManualPan; }
  private String amountOtherBinary;
  public String getAmountOtherBinary() { return amountOtherBinary; }
  public void setAmountOtherBinary(String amountOtherBinary) { this.amountOtherBinary = amountOtherBinary; }
  /**
   * Opaque string, kept and returned unchanged.
   */
  private String schemeThirdPartyData;
  public String getSchemeThirdPartyData() { return schemeThirdPartyData; }
  public void setSchemeThirdPartyData(String schemeThirdPartyData) { this.schemeThirdPartyData = schemeThirdPartyData; }
  /**
   * cardNumber is separate from pan; setting one leaves the other as it was.
   */
  private String cardNumber;
  public String getCardNumber() { return cardNumber; }
  public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
  private String tranType;
  public String getTranType() { return tranType; }
  public void setTranType(String tranType) { this.tranType = tranType; }
  /**
   * A string rather than a boolean; any text is accepted and returned as given.
   */
  private String fallbackFlag;
  public String getFallbackFlag() { return fallbackFlag; }
  public void setFallbackFlag(String fallbackFlag) { this.fallbackFlag = fallbackFlag; }
  private String pinEntryCapability;
  public String getPinEntryCapability() { return pinEntryCapability; }
  public void setPinEntryCapability(String pinEntryCapability) { this.pinEntryCapability = pinEntryCapability; }
  /**
   * cardPresence is a free string with no allowed-value check.
   */
  private String cardPresence;
  public String getCardPresence() { return cardPresence; }
  public void setCardPresence(String cardPresence) { this.cardPresence = cardPresence; }
  /**
   * cvmIndicator is text and is neither derived from nor kept in step with cvmResults.
   */
  private String cvmIndicator;
  public String getCvmIndicator() { return cvmIndicator; }
  public void setCvmIndicator(String cvmIndicator) { this.cvmIndicator = cvmIndicator; }
}
