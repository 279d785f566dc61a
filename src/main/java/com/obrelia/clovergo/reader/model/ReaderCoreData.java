package com.obrelia.clovergo.reader.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This is used to map core data.
 */
public final class ReaderCoreData {

    /**
     * Version.
     */
    private String version;

    /**
     * AID object.
     */
    private ArrayList<AIDObject> aidObjects;

    /**
     * Public key object.
     */
    private ArrayList<PublicKeyObject> publicKeys;

    /**
     * Amount DOL.
     */
    private ArrayList<String> amountDOL;

    /**
     * Online DOL.
     */
    private ArrayList<String> onlineDOL;

    /**
     * Response DOL.
     */
    private ArrayList<String> responseDOL;

    /**
     * Reader.
     */
    private List<Readers> readers;

    /**
     * Contact less online DOL.
     */
    private ArrayList<String> contactLessOnlineDOL;

    /**
     * Contact less response DOL.
     */
    private ArrayList<String> contactLessResponseDOL;

    /**
     * Contact less AID object.
     */
    private ArrayList<AIDObject> contactlessAidObjects;

    /**
     * Contact less offline AID object.
     */
    private ArrayList<AIDObject> contactlessOfflineAidObjects;

    /**
     * Raw command.
     */
    private List<RawCommand> rawCommands;


    /**
     * Constructor.
     */
    public ReaderCoreData() {
    }

    /**
     * Getter of the version.
     *
     * @return Version.
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Setter of the version.
     *
     * @param version Version.
     */
    public final void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Getter of the AID object.
     *
     * @return AID object.
     */
    public final ArrayList<AIDObject> getAidObjects() {
        return this.aidObjects;
    }

    /**
     * Setter of the AID objects.
     *
     * @param aidObjects AID objects to set.
     */
    public final void setAidObjects(final ArrayList<AIDObject> aidObjects) {
        this.aidObjects = aidObjects;
    }

    /**
     * Getter of the public keys.
     *
     * @return Public keys.
     */
    public final ArrayList<PublicKeyObject> getPublicKeys() {
        return this.publicKeys;
    }

    /**
     * Setter of the public keys.
     *
     * @param publicKeys Public keys.
     */
    public final void setPublicKeys(final ArrayList<PublicKeyObject> publicKeys) {
        this.publicKeys = publicKeys;
    }

    /**
     * Getter of the amount DOL.
     *
     * @return Amount DOL, null if the DOL does not exists.
     */
    public final ArrayList<String> getAmountDOL() {
        return this.amountDOL;
    }

    /**
     * Setter of the amount DOL.
     *
     * @param amountDOL Amount DOL.
     */
    public final void setAmountDOL(final ArrayList<String> amountDOL) {
        this.amountDOL = amountDOL;
    }

    /**
     * Getter of the online DOL.
     *
     * @return Online DOL, null if the DOL does not exists.
     */
    public final ArrayList<String> getOnlineDOL() {
        return this.onlineDOL;
    }

    /**
     * Setter of the online DOL.
     *
     * @param onlineDOL Online DOL.
     */
    public final void setOnlineDOL(final ArrayList<String> onlineDOL) {
        this.onlineDOL = onlineDOL;
    }

    /**
     * Getter of the response DOL.
     *
     * @return Response DOL, null if the DOL does not exists.
     */
    public final ArrayList<String> getResponseDOL() {
        return this.responseDOL;
    }

    /**
     * Setter of the response DOL.
     *
     * @param responseDOL Response DOL.
     */
    public final void setResponseDOL(final ArrayList<String> responseDOL) {
        this.responseDOL = responseDOL;
    }

    /**
     * Getter of the readers.
     *
     * @return Readers.
     */
    public final List<Readers> getReaders() {
        return this.readers;
    }

    /**
     * Setter of readers.
     *
     * @param readers Readers.
     */
    public final void setReaders(final List<Readers> readers) {
        this.readers = readers;
    }

    /**
     * Getter of the contact less online DOL.
     *
     * @return Contact less online DOL, null if the DOL does not exists.
     */
    public final ArrayList<String> getContactLessOnlineDOL() {
        return this.contactLessOnlineDOL;
    }

    /**
     * Setter of the contact less online DOL.
     *
     * @param contactLessOnlineDOL Contact less online DOL.
     */
    public final void setContactLessOnlineDOL(final ArrayList<String> contactLessOnlineDOL) {
        this.contactLessOnlineDOL = contactLessOnlineDOL;
    }

    /**
     * Getter of the contact less response DOL.
     *
     * @return Contact less response DOL, null if the DOL does not exists.
     */
    public final ArrayList<String> getContactLessResponseDOL() {
        return this.contactLessResponseDOL;
    }

    /**
     * Setter of the contact less response DOL.
     *
     * @param contactLessResponseDOL Contact less response DOL.
     */
    public final void setContactLessResponseDOL(final ArrayList<String> contactLessResponseDOL) {
        this.contactLessResponseDOL = contactLessResponseDOL;
    }

    /**
     * Contact less AID objects.
     *
     * @return Contact less AID objects.
     */
    public final ArrayList<AIDObject> getContactlessAidObjects() {
        return this.contactlessAidObjects;
    }

    /**
     * Setter of contact less AID objects.
     *
     * @param contactlessAidObjects Contact less AID objects.
     */
    public final void setContactlessAidObjects(
            final ArrayList<AIDObject> contactlessAidObjects) {
        this.contactlessAidObjects = contactlessAidObjects;
    }

    /**
     * Getter of contact less offline AID objects.
     *
     * @return Contact less offline AID objects.
     */
    public final ArrayList<AIDObject> getContactlessOfflineAidObjects() {
        return this.contactlessOfflineAidObjects;
    }

    /**
     * Setter of contact less offline AID objects.
     *
     * @param contactlessOfflineAidObjects Contact less offline AID objects.
     */
    public final void setContactlessOfflineAidObjects(
            final ArrayList<AIDObject> contactlessOfflineAidObjects) {
        this.contactlessOfflineAidObjects = contactlessOfflineAidObjects;
    }

    /**
     * Getter of the raw commands.
     *
     * @return Raw commands.
     */
    public final List<RawCommand> getRawCommands() {
        return this.rawCommands;
    }

    /**
     * Setter of the raw commands.
     *
     * @param rawCommands Raw commands.
     */
    public final void setRawCommands(final List<RawCommand> rawCommands) {
        this.rawCommands = rawCommands;
    }

    /**
     * Compares every field in sequence. A null field on either object equals only a null field
     * on the other object.
     */
    @Override
    public final boolean equals(final Object obj) {

        if (obj == null) {
            return false;
        }

        // Same-instance check comes after the null check and before the field walk, so an object
        // always equals itself even when its fields are null.
        if (obj == this) {
            return true;
        }

        if (obj instanceof ReaderCoreData) {
            ReaderCoreData compare = (ReaderCoreData) obj;

            // List equality depends on element equals, which AIDObject, PublicKeyObject, Readers and
            // RawCommand define by their fields, so lists of separately built equal entries match.
            if (Objects.equals(this.version, compare.version)) {
                if (Objects.equals(this.aidObjects, compare.aidObjects)) {
                    if (Objects.equals(this.publicKeys, compare.publicKeys)) {
                        if (Objects.equals(this.amountDOL, compare.amountDOL)) {
                            if (Objects.equals(this.onlineDOL, compare.onlineDOL)) {
                                if (Objects.equals(this.responseDOL, compare.responseDOL)) {
                                    if (Objects.equals(this.readers, compare.readers)) {
                                        if (Objects.equals(this.contactLessOnlineDOL, compare.contactLessOnlineDOL)) {
                                            if (Objects.equals(this.contactLessResponseDOL, compare.contactLessResponseDOL)) {
                                                if (Objects.equals(this.contactlessAidObjects, compare.contactlessAidObjects)) {
                                                    if (Objects.equals(this.contactlessOfflineAidObjects, compare.contactlessOfflineAidObjects)) {
                                                        // True only when all twelve fields matched. Order
                                                        // does not change the result.
                                                        if (Objects.equals(this.rawCommands, compare.rawCommands)) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached for non-ReaderCoreData objects and for the first field that differs.
        return false;
    }

    /**
     * AID object.
     */
    public static class AIDObject {
        /**
         * Rid.
         */
        private String rid;
        /**
         * Application version.
         */
        private String applicationVersion;
        /**
         * Icc Application version.
         */
        private String iccApplicationVersion;
        /**
         * Priority index.
         */
        private String priorityIndex;
        /**
         * Application selection flag.
         */
        private String applicationSelectionFlag;
        /**
         * The common aid state.
         */
        private boolean commonAID;
        /**
         * Name.
         */
        private String name;
        /**
         * PIX.
         */
        private String pix;
        /**
         * New status.
         */
        private boolean newFlag;
        /**
         * Cvm limit.
         */
        private String cvmLimit;
        /**
         * Floor limit.
         */
        private String floorLimit;
        /**
         * Tlv data.
         */
        private String tlvData;
        /**
         * Term caps.
         */
        private String termCaps;
        /**
         * Txn limit.
         */
        private String txnLimit;

        /**
         * Getter of the rid.
         *
         * @return Rid.
         */
        public String getRid() {
            return this.rid;
        }

        /**
         * Setter of the rid.
         *
         * @param rid Rid.
         */
        public void setRid(final String rid) {
            this.rid = rid;
        }

        /**
         * Getter of the application version.
         *
         * @return Application version.
         */
        public String getApplicationVersion() {
            return this.applicationVersion;
        }

        /**
         * Setter of the application version.
         *
         * @param applicationVersion New application version to set.
         */
        public void setApplicationVersion(
                final String applicationVersion) {
            this.applicationVersion = applicationVersion;
        }

        /**
         * Getter of the ICC application version.
         *
         * @return ICC version.
         */
        public String getICCApplicationVersion() {
            return this.iccApplicationVersion;
        }

        /**
         * Setter of the ICC application version.
         *
         * @param iccApplicationVersion ICC version to set.
         */
        public void setICCApplicationVersion(
                final String iccApplicationVersion) {
            this.iccApplicationVersion = iccApplicationVersion;
        }

        /**
         * Getter of the priority index.
         *
         * @return Priority index.
         */
        public String getPriorityIndex() {
            return this.priorityIndex;
        }

        /**
         * Setter of the priority index.
         *
         * @param priorityIndex Priority index,
         */
        public void setPriorityIndex(final String priorityIndex) {
            this.priorityIndex = priorityIndex;
        }

        /**
         * Getter of the application selection flag.
         *
         * @return Application selection flag.
         */
        public String getApplicationSelectionFlag() {
            return applicationSelectionFlag;
        }

        /**
         * Setter of the application selection flag.
         *
         * @param applicationSelectionFlag Application selection flag.
         */
        public void setApplicationSelectionFlag(
                final String applicationSelectionFlag) {
            this.applicationSelectionFlag = applicationSelectionFlag;
        }


        /**
         * Getter of the common AID.
         *
         * @return True if the AID is common.
         */
        public boolean isCommonAID() {
            return commonAID;
        }

        /**
         * Setter of the common AID.
         *
         * @param commonAID True if the AID is common.
         */
        public void setCommonAID(final boolean commonAID) {
            this.commonAID = commonAID;
        }

        /**
         * Getter of the name.
         *
         * @return Name.
         */
        public String getName() {
            return this.name;
        }

        /**
         * Setter of the name.
         *
         * @param name Name.
         */
        public void setName(final String name) {
            this.name = name;
        }

        /**
         * Getter of the PIX.
         *
         * @return PIX.
         */
        public String getPix() {
            return this.pix;
        }

        /**
         * Setter of the PIX.
         *
         * @param pix PIX.
         */
        public void setPix(final String pix) {
            this.pix = pix;
        }

        /**
         * Getter of the new status.
         *
         * @return True if the AID is new.
         */
        public boolean isNew() {
            return this.newFlag;
        }

        /**
         * Setter of the new status.
         *
         * @param newFlag True if the AID is new.
         */
        public void setNew(final boolean newFlag) {
            this.newFlag = newFlag;
        }

        /**
         * Getter of the CVM limit.
         *
         * @return CVM limit.
         */
        public String getCvmLimit() {
            return this.cvmLimit;
        }

        /**
         * Setter of CVM limit.
         *
         * @param cvmLimit CVM limit.
         */
        public void setCvmLimit(final String cvmLimit) {
            this.cvmLimit = cvmLimit;
        }

        /**
         * Getter of the floor limit.
         *
         * @return Floor limit.
         */
        public String getFloorLimit() {
            return this.floorLimit;
        }

        /**
         * Setter of the floor limit.
         *
         * @param floorLimit limit.
         */
        public void setFloorLimit(final String floorLimit) {
            this.floorLimit = floorLimit;
        }

        /**
         * Getter of the TLV data.
         *
         * @return TLV data.
         */
        public String getTlvData() {
            return this.tlvData;
        }

        /**
         * Setter of the TLV data.
         *
         * @param tlvData TLV data to be set.
         */
        public void setTlvData(final String tlvData) {
            this.tlvData = tlvData;
        }

        /**
         * Getter of the termcaps.
         *
         * @return Termcaps.
         */
        public String getTermCaps() {
            return this.termCaps;
        }

        /**
         * Setter of termcaps.
         *
         * @param termCaps TermCaps to set.
         */
        public void setTermCaps(final String termCaps) {
            this.termCaps = termCaps;
        }

        /**
         * Getter of the transaction limit.
         *
         * @return Transaction limit.
         */
        public String getTxnLimit() {
            return this.txnLimit;
        }

        /**
         * Setter of the transaction limit.
         *
         * @param txnLimit Transaction limit.
         */
        public void setTxnLimit(final String txnLimit) {
            this.txnLimit = txnLimit;
        }

        /**
         * Equal when every field is equal, so lists of entries built separately compare by content.
         */
        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof AIDObject)) {
                return false;
            }
            AIDObject o = (AIDObject) obj;
            return commonAID == o.commonAID && newFlag == o.newFlag && Objects.equals(rid, o.rid) &&
                    Objects.equals(applicationVersion, o.applicationVersion) &&
                    Objects.equals(iccApplicationVersion, o.iccApplicationVersion) &&
                    Objects.equals(priorityIndex, o.priorityIndex) &&
                    Objects.equals(applicationSelectionFlag, o.applicationSelectionFlag) &&
                    Objects.equals(name, o.name) && Objects.equals(pix, o.pix) &&
                    Objects.equals(cvmLimit, o.cvmLimit) && Objects.equals(floorLimit, o.floorLimit) &&
                    Objects.equals(tlvData, o.tlvData) && Objects.equals(termCaps, o.termCaps) &&
                    Objects.equals(txnLimit, o.txnLimit);
        }

        @Override
        public int hashCode() {
            return Objects.hash(commonAID, newFlag, rid, applicationVersion, iccApplicationVersion, priorityIndex,
                    applicationSelectionFlag, name, pix, cvmLimit, floorLimit, tlvData, termCaps, txnLimit);
        }

    }

    /**
     * Public key object.
     */
    public static class PublicKeyObject {
        /**
         * Rid.
         */
        private String rid;
        /**
         * CA public key index.
         */
        private String caPubKeyIndex;
        /**
         * Key.
         */
        private String key;
        /**
         * Exponent of the public key.
         */
        private String expOfPubKey;
        /**
         * Key check sum.
         */
        private String checkSum;

        /**
         * Gets the RID.
         *
         * @return The RID.
         */
        public String getRid() {
            return rid;
        }

        /**
         * Sets the RID.
         *
         * @param rid The RID.
         */
        public void setRid(final String rid) {
            this.rid = rid;
        }

        /**
         * Gets the CA public key index.
         *
         * @return The CA public key index.
         */
        public String getCaPubKeyIndex() {
            return caPubKeyIndex;
        }

        /**
         * Sets the CA public key index.
         *
         * @param caPubKeyIndex The CA public key index.
         */
        public void setCaPubKeyIndex(
                final String caPubKeyIndex) {
            this.caPubKeyIndex = caPubKeyIndex;
        }

        /**
         * Gets the key.
         *
         * @return The key.
         */
        public String getKey() {
            return key;
        }

        /**
         * Sets the key.
         *
         * @param key The key.
         */
        public void setKey(final String key) {
            this.key = key;
        }

        /**
         * Gets the public key exponent.
         *
         * @return The public key exponent.
         */
        public String getExpOfPubKey() {
            return expOfPubKey;
        }

        /**
         * Sets the public key exponent.
         *
         * @param expOfPubKey The public key exponent.
         */
        public void setExpOfPubKey(
                final String expOfPubKey) {
            this.expOfPubKey = expOfPubKey;
        }

        /**
         * Gets the key check sum.
         *
         * @return The key check sum.
         */
        public String getCheckSum() {
            return checkSum;
        }

        /**
         * Sets the key check sum.
         *
         * @param checkSum The key check sum.
         */
        public void setCheckSum(final String checkSum) {
            this.checkSum = checkSum;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof PublicKeyObject)) {
                return false;
            }
            PublicKeyObject o = (PublicKeyObject) obj;
            return Objects.equals(rid, o.rid) && Objects.equals(caPubKeyIndex, o.caPubKeyIndex) &&
                    Objects.equals(key, o.key) && Objects.equals(expOfPubKey, o.expOfPubKey) &&
                    Objects.equals(checkSum, o.checkSum);
        }

        @Override
        public int hashCode() {
            return Objects.hash(rid, caPubKeyIndex, key, expOfPubKey, checkSum);
        }

    }

    /**
     * Readers info class.
     */
    public static class Readers {
        /**
         * Serial no.
         */
        private String serialNo;
        /**
         * Version.
         */
        private String version;
        /**
         * Require update.
         */
        private boolean requireUpdate;

        /**
         * Getter of the serial no.
         *
         * @return Serial no.
         */
        public String getSerialNo() {
            return serialNo;
        }

        /**
         * Setter of the serial no.
         *
         * @param serialNo Serial no to set.
         */
        public void setSerialNo(final String serialNo) {
            this.serialNo = serialNo;
        }

        /**
         * Getter of the version.
         *
         * @return Version.
         */
        public String getVersion() {
            return version;
        }

        /**
         * Setter of the version.
         *
         * @param version Version to be set.
         */
        public void setVersion(final String version) {
            this.version = version;
        }

        /**
         * Getter of the Require update.
         *
         * @return Require update. True if require update is set.
         */
        public boolean isRequireUpdate() {
            return requireUpdate;
        }

        /**
         * Setter of the Require update.
         *
         * @param requireUpdate Require update.
         */
        public void setRequireUpdate(final boolean requireUpdate) {
            this.requireUpdate = requireUpdate;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof Readers)) {
                return false;
            }
            Readers o = (Readers) obj;
            return requireUpdate == o.requireUpdate && Objects.equals(serialNo, o.serialNo) &&
                    Objects.equals(version, o.version);
        }

        @Override
        public int hashCode() {
            return Objects.hash(requireUpdate, serialNo, version);
        }
    }

    /**
     * This class is for raw commands.
     */
    public static class RawCommand {
        /**
         * Command.
         */
        private String command;
        /**
         * Device type.
         */
        private CoreReaderConstants.DEVICE_TYPE deviceType;

        /**
         * Getter of the raw command.
         *
         * @return Raw command.
         */
        public String getCommand() {
            return command;
        }

        /**
         * Setter of the raw command.
         *
         * @param command Raw command to be set.
         */
        public void setCommand(String command) {
            this.command = command;
        }

        /**
         * Getter of the device type.
         *
         * @return Device type.
         */
        public CoreReaderConstants.DEVICE_TYPE getDeviceType() {
            return deviceType;
        }

        /**
         * Setter of the device type.
         *
         * @param deviceType Device type.
         */
        public void setDeviceType(final
                                  CoreReaderConstants.DEVICE_TYPE deviceType) {
            this.deviceType = deviceType;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof RawCommand)) {
                return false;
            }
            RawCommand o = (RawCommand) obj;
            return Objects.equals(command, o.command) && Objects.equals(deviceType, o.deviceType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(command, deviceType);
        }
    }
}
