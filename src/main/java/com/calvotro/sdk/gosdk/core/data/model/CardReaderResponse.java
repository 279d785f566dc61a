/*
 * Holds the card reader configuration as Gson reads it from JSON: a version string plus a
 * ReaderParams object. ReaderParams carries lists of aid entries, public key entries, dol
 * parameters, raw commands and per-reader status. @SerializedName ties each annotated field to its
 * JSON key, and under Gson's default naming an unannotated field takes its key from the field
 * name. The classes only store values: every getter returns the stored reference, so lists come
 * back as the same mutable objects Gson built, with no checks or conversions beyond Gson's own
 * mapping.
 */
package com.calvotro.sdk.gosdk.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardReaderResponse {

    /**
     * This field has no annotation, so its JSON key is readerParams. If that key is missing, the
     * field stays null and getReaderParams returns null.
     */
    private ReaderParams readerParams;

    /**
     * Stored as a String whatever its JSON form. Gson's String adapter reads a number such as 3 as
     * "3".
     */
    private String version;

    public ReaderParams getReaderParams() {
        return readerParams;
    }

    public void setReaderParams(ReaderParams readerParams) {
        this.readerParams = readerParams;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Its no-argument constructor lets Gson create the object. A list stays null when its key is
     * absent and is empty only when the JSON holds [].
     */
    public static class ReaderParams {
        /**
         * Contact and contactless entries share the AIDObjectResponse type. Only the JSON key
         * (aids, contactless_aids or contactless_aids_offline) tells them apart, so a renamed key
         * leaves its list null without any error.
         */
        @SerializedName("aids")
        private List<AIDObjectResponse> aids;

        @SerializedName("public_keys")
        private List<PublicKeyObjectResponse> publicKeys;

        @SerializedName("contactless_aids")
        private List<AIDObjectResponse> contactLessAids;

        @SerializedName("contactless_aids_offline")
        private List<AIDObjectResponse> contactLessOfflineAids;

        @SerializedName("contactless_dols")
        private List<Parameter> contactLessDols;

        @SerializedName("raw_commands")
        private List<RawCommandResponse> rawCommandResponses;

        /**
         * Unlike contactLessDols, this field has no annotation, so it is read from the key dols.
         */
        private List<Parameter> dols;

        @SerializedName("readers")
        private List<ReadersResponse> readers;

        public ReaderParams() {
        }

        /**
         * Returns the stored list itself, so callers that add or remove entries change this
         * object's state.
         */
        public List<AIDObjectResponse> getAids() {
            return aids;
        }

        public void setAids(List<AIDObjectResponse> aids) {
            this.aids = aids;
        }

        public List<PublicKeyObjectResponse> getPublicKeys() {
            return publicKeys;
        }

        public void setPublicKeys(List<PublicKeyObjectResponse> publicKeys) {
            this.publicKeys = publicKeys;
        }

        public List<AIDObjectResponse> getContactLessAids() {
            return contactLessAids;
        }

        public void setContactLessAids(List<AIDObjectResponse> contactLessAids) {
            this.contactLessAids = contactLessAids;
        }

        public List<AIDObjectResponse> getContactLessOfflineAids() {
            return contactLessOfflineAids;
        }

        public void setContactLessOfflineAids(List<AIDObjectResponse> contactLessOfflineAids) {
            this.contactLessOfflineAids = contactLessOfflineAids;
        }

        public List<Parameter> getDols() {
            return dols;
        }

        public void setDols(List<Parameter> dols) {
            this.dols = dols;
        }

        public List<Parameter> getContactLessDols() {
            return contactLessDols;
        }

        public void setContactLessDols(List<Parameter> contactLessDols) {
            this.contactLessDols = contactLessDols;
        }

        public List<ReadersResponse> getReaders() {
            return readers;
        }

        public void setReaders(List<ReadersResponse> readers) {
            this.readers = readers;
        }

        public List<RawCommandResponse> getRawCommandResponses() {
            return rawCommandResponses;
        }

        public void setRawCommandResponses(List<RawCommandResponse> rawCommandResponses) {
            this.rawCommandResponses = rawCommandResponses;
        }

        /**
         * One dol entry. parameter is read from the key parameter, and type is read from listType
         * because of the annotation.
         */
        public static class Parameter {

            private String parameter;

            @SerializedName("listType")
            private String type;

            public String getParameter() {
                return parameter;
            }

            public void setParameter(String parameter) {
                this.parameter = parameter;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * All three fields map by field name (name, value, type) and are kept as strings, so any
         * number or boolean in the JSON arrives in its text form.
         */
        public static class RawCommandResponse {

            private String name;

            private String value;

            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class ReadersResponse {

            /**
             * serialNo has no annotation, so its key is serialNo, unlike the snake_case keys of
             * the two fields below.
             */
            private String serialNo;

            /**
             * Kept as a String, not a boolean: a JSON true arrives as "true", and callers must
             * compare it as text.
             */
            @SerializedName("emv_need_update")
            private String emvNeedUpdate;

            /**
             * A JSON number such as 42 is stored as "42"; no parsing happens here.
             */
            @SerializedName("transaction_counter")
            private String transactionCounter;

            public String getSerialNo() {
                return serialNo;
            }

            public void setSerialNo(String serialNo) {
                this.serialNo = serialNo;
            }

            public String getEmvNeedUpdate() {
                return emvNeedUpdate;
            }

            public void setEmvNeedUpdate(String emvNeedUpdate) {
                this.emvNeedUpdate = emvNeedUpdate;
            }

            public String getTransactionCounter() {
                return transactionCounter;
            }

            public void setTransactionCounter(String transactionCounter) {
                this.transactionCounter = transactionCounter;
            }
        }


        /**
         * One public key record. rid, caPubKeyIndex and expOfPubKey are renamed from longer JSON
         * keys, while key and checkSum map by field name. All values are kept as strings.
         */
        public static class PublicKeyObjectResponse {

            /**
             * The JSON key is registerdApplicationProviderId, exactly as written here.
             * AIDObjectResponse uses the same key, so changing it on one side breaks only that
             * class's mapping.
             */
            @SerializedName("registerdApplicationProviderId")
            private String rid;

            @SerializedName("caPublicKeyIndex")
            private String caPubKeyIndex;

            private String key;

            @SerializedName("exponentOfPublicKey")
            private String expOfPubKey;

            private String checkSum;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getCaPubKeyIndex() {
                return caPubKeyIndex;
            }

            public void setCaPubKeyIndex(String caPubKeyIndex) {
                this.caPubKeyIndex = caPubKeyIndex;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getExpOfPubKey() {
                return expOfPubKey;
            }

            public void setExpOfPubKey(String expOfPubKey) {
                this.expOfPubKey = expOfPubKey;
            }

            public String getCheckSum() {
                return checkSum;
            }

            public void setCheckSum(String checkSum) {
                this.checkSum = checkSum;
            }
        }

        public static class AIDObjectResponse {

            /**
             * The field is named Rid with a capital R. setRid assigns it without "this." because
             * the parameter rid differs in case and does not shadow the field.
             */
            @SerializedName("registerdApplicationProviderId")
            private String Rid;

            @SerializedName("terminalApplicationVersion")
            private String applicationVersion;

            /**
             * This annotation names the same key the field name would give, so the field can be
             * renamed without changing the JSON key.
             */
            @SerializedName("priorityIndex")
            private String priorityIndex;

            private String applicationSelectionFlag;

            private String name;

            private String pix;

            /**
             * A primitive boolean: if isCommonAID is absent or null in the JSON, Gson leaves the
             * default false, so false cannot tell a missing key from an explicit false.
             */
            @SerializedName("isCommonAID")
            private boolean commonAid;

            /**
             * cvmLimit, floorLimit and txnLimit are strings. A JSON number such as 1000 is stored
             * as "1000", and any parsing into amounts is left to callers.
             */
            private String cvmLimit;

            private String floorLimit;

            /**
             * The whole value is kept as one string; nothing in this class splits it apart.
             */
            private String tlvData;

            private String termCaps;

            private String txnLimit;

            /**
             * Mapped from lowestSupportedICCApplicationVersion, while applicationVersion above
             * comes from terminalApplicationVersion. The two getters are easy to confuse.
             */
            @SerializedName("lowestSupportedICCApplicationVersion")
            private String ICCApplicationVersion;

            public String getRid() {
                return Rid;
            }

            public void setRid(String rid) {
                Rid = rid;
            }

            public String getApplicationVersion() {
                return applicationVersion;
            }

            public void setApplicationVersion(String applicationVersion) {
                this.applicationVersion = applicationVersion;
            }

            public String getICCApplicationVersion() {
                return ICCApplicationVersion;
            }

            public void setICCApplicationVersion(String ICCApplicationVersion) {
                this.ICCApplicationVersion = ICCApplicationVersion;
            }

            public String getPriorityIndex() {
                return priorityIndex;
            }

            public void setPriorityIndex(String priorityIndex) {
                this.priorityIndex = priorityIndex;
            }

            public String getApplicationSelectionFlag() {
                return applicationSelectionFlag;
            }

            public void setApplicationSelectionFlag(String applicationSelectionFlag) {
                this.applicationSelectionFlag = applicationSelectionFlag;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPix() {
                return pix;
            }

            public void setPix(String pix) {
                this.pix = pix;
            }

            public String getCvmLimit() {
                return cvmLimit;
            }

            public void setCvmLimit(String cvmLimit) {
                this.cvmLimit = cvmLimit;
            }

            public String getFloorLimit() {
                return floorLimit;
            }

            public void setFloorLimit(String floorLimit) {
                this.floorLimit = floorLimit;
            }

            public String getTlvData() {
                return tlvData;
            }

            public void setTlvData(String tlvData) {
                this.tlvData = tlvData;
            }

            public String getTermCaps() {
                return termCaps;
            }

            public void setTermCaps(String termCaps) {
                this.termCaps = termCaps;
            }

            public String getTxnLimit() {
                return txnLimit;
            }

            public void setTxnLimit(String txnLimit) {
                this.txnLimit = txnLimit;
            }

            public boolean isCommonAid() {
                return commonAid;
            }

            public void setCommonAid(boolean commonAid) {
                this.commonAid = commonAid;
            }
        }
    }

}
