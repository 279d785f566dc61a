/*
 * Shared string keys, code values and one numeric limit for the payment flow; the class holds only
 * static final constants, so callers read them directly and no instance state exists.
 */
package com.calvotro.core.api.payments;

public class Constants {

  /**
   * Keys for acquirer settings and the parameters passed with a card acquisition, such as the
   * protected-card-data and split-totals options.
   */
  public static final String ACQUIRER_ID = "ACQUIRER_ID";
  public static final String ACQUIRER_TID = "AcquirerTid";
  public static final String ACQUIRE_PARAMS_VERSION = "ACQUIRE_PARAMS_VERSION";
  public static final String ACQUIRE_PARAMS_PROTECTED_CARD_DATA = "ACQUIRE_PARAMS_PROTECTED_CARD_DATA";
  public static final String ACQUIRE_PARAMS_SPLIT_TOTALS = "ACQUIRE_PARAMS_SPLIT_TOTALS";
  public static final String ACQUIRE_PARAMS_TOTALS_PER_CURRENCY = "ACQUIRE_PARAMS_TOTALS_PER_CURRENCY";
  /**
   * Four-letter result codes for a transaction authorization, in three outcomes: approved,
   * declined and failed.
   */
  public static final String TX_AUTH_RESPONSE_APPROVED = "APPR";
  public static final String TX_AUTH_RESPONSE_DECLINED = "DECL";
  public static final String TX_AUTH_RESPONSE_FAILED = "FAIL";
  /**
   * Keys under which the parts of an authorization response are stored, such as the action, the
   * entity type and whether completion is still required.
   */
  public static final String AUTH_RESPONSE_ACTION_TYPE = "authResponseActionType";
  public static final String AUTH_RESPONSE = "authResponse";
  public static final String AUTH_RESPONSE_ENTITY_TYPE = "authResponseEntityType";
  public static final String AUTH_RESPONSE_COMPLETION_REQUIRED = "isCompletionRequired";
  public static final String KEY_SWAP_INDICATOR = "keySwapIndicator";
  public static final String AUTH_TYPE = "authType";
  public static final String RESULT = "result";
  public static final String AUTH_CODE = "authCode";
  public static final String CODE = "code";
  public static final String MESSAGE = "message";
  public static final String IS_TIMEOUT = "isTimeout";
  public static final String IS_SALE = "isSale";
  public static final String IS_CREDIT = "isCredit";
  /**
   * Failure reason values, distinct from the FAIL result code above.
   */
  public static final String FAILED_GO_ONLINE = "FAILED_GO_ONLINE";
  public static final String OFFLINE_DECLINED = "OFFLINE_DECLINED";
  public static final String FAILURE_REASON = "failureReason";
  public static final String TMS_TRIGGER_LEVEL = "tmsTriggerLevel";
  public static final String TMS_TRIGGER_DATE_TIME = "tmsTriggerDateTime";
  public static final String CLIENT_DATA = "clientData";

  /**
   * Paired keys for online and offline transactions: financial capture, completion exchange
   * policy, and what to do when an exchange is declined or fails.
   */
  public static final String ACQ_ONLINE_FINANCIAL_CAPTURE = "onlineTxFinancialCapture";
  public static final String ACQ_ONLINE_EXCHANGE_POLICY = "onlineTxCompletionExchangePolicy";
  public static final String ACQ_ONLINE_EXCHANGE_DECLINED = "onlineTxExchangeDeclined";
  public static final String ACQ_ONLINE_EXCHANGE_FAILED = "onlineTxExchangeFailed";
  public static final String ACQ_OFFLINE_FINANCIAL_CAPTURE = "offlineTxFinancialCapture";
  public static final String ACQ_OFFLINE_EXCHANGE_POLICY = "offlineTxCompletionExchangePolicy";
  public static final String ACQ_OFFLINE_EXCHANGE_DECLINED = "offlineTxExchangeDeclined";
  public static final String ACQ_OFFLINE_EXCHANGE_FAILED = "offlineTxExchangeFailed";

  /**
   * Retry count and delay keys, again split into online and offline variants.
   */
  public static final String ACQ_ONLINE_MAX_RETRIES = "onlineMaxRetries";
  public static final String ACQ_OFFLINE_MAX_RETRIES = "offlineMaxRetries";
  public static final String ACQ_ONLINE_DELAY = "onlineDelay";
  public static final String ACQ_OFFLINE_DELAY = "offlineDelay";

  public static final String APP_PROFILE_NUMBER = "appProfileNumber";
  public static final String TRANSACTION_SEQUENCE_COUNTER = "transactionSequenceCounter";
  public static final String TRANSACTION_SEQUENCE_COUNTER_UPDATE = "transactionSequenceCounterUpdate";
  /**
   * Ten nines, 9,999,999,999, which is more than the int maximum of 2,147,483,647, so the literal
   * needs the L suffix and the field is long.
   */
  public static final long MAX_THRESHOLD_AMOUNT = 9999999999L;
  public static final String IS_SINGLE_TAP_PIN_RETRY = "IS_SINGLE_TAP_PIN_RETRY";
}
