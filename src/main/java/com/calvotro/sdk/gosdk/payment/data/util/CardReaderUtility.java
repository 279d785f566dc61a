/*
 * Converts a card reader configuration response into a ReaderCoreData object. mapCardParams copies
 * the version, the contact and contactless AIDs, the public keys, and the data object lists sorted
 * by type, along with the reader update flags and the raw commands. The contactless AID lists are
 * built by the private getAIDObject helper, which copies more fields than the contact AID loop
 * does. Lists that are missing or filtered out end up as empty lists on the result, never as null.
 */
package com.calvotro.sdk.gosdk.payment.data.util;

import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.ReaderCoreData;

import java.util.ArrayList;
import java.util.List;

public class CardReaderUtility {

    /**
     * Every call returns a new ReaderCoreData. The response must be non-null and must have reader
     * params. The AID, public key, DOL and raw command lists are iterated without null checks, so
     * each of them must be non-null. The contactless lists and the reader list may be null.
     */
    public static ReaderCoreData mapCardParams(CardReaderResponse response) {
        CardReaderResponse.ReaderParams readerParams = response.getReaderParams();

        ArrayList<ReaderCoreData.AIDObject> aidList = new ArrayList<>();
        ArrayList<ReaderCoreData.AIDObject> contactlessAIDList = new ArrayList<>();
        ArrayList<ReaderCoreData.AIDObject> contactlessOfflineAidObjects = new ArrayList<>();
        ReaderCoreData readerParam = new ReaderCoreData();
        readerParam.setVersion(response.getVersion());

        // Each contact AID copies eight fields. The contactless limits, terminal capabilities and
        // TLV data are not copied here, because only getAIDObject sets those.
        for (CardReaderResponse.ReaderParams.AIDObjectResponse aidObjectResponse : readerParams.getAids()) {
            ReaderCoreData.AIDObject aidObject = new ReaderCoreData.AIDObject();

            aidObject.setRid(aidObjectResponse.getRid());
            aidObject.setApplicationVersion(aidObjectResponse.getApplicationVersion());
            aidObject.setICCApplicationVersion(aidObjectResponse.getICCApplicationVersion());
            aidObject.setPriorityIndex(aidObjectResponse.getPriorityIndex());
            aidObject.setApplicationSelectionFlag(aidObjectResponse.getApplicationSelectionFlag());
            aidObject.setCommonAID(aidObjectResponse.isCommonAid());
            aidObject.setName(aidObjectResponse.getName());
            aidObject.setPix(aidObjectResponse.getPix());

            aidList.add(aidObject);
        }
        // A null contactless list is skipped, which leaves contactlessAIDList empty rather than
        // null on the result.
        if (readerParams.getContactLessAids() != null) {
            for (CardReaderResponse.ReaderParams.AIDObjectResponse contactLessAidObjectResponse : readerParams.getContactLessAids()) {
                getAIDObject(contactlessAIDList, contactLessAidObjectResponse);
            }
        }
        if (readerParams.getContactLessOfflineAids() != null) {
            for (CardReaderResponse.ReaderParams.AIDObjectResponse contactLessAidObjectResponse : readerParams.getContactLessOfflineAids()) {
                getAIDObject(contactlessOfflineAidObjects, contactLessAidObjectResponse);
            }
        }

        ArrayList<ReaderCoreData.PublicKeyObject> publicKeyList = new ArrayList<>();
        // Public keys are copied field by field in response order, and nothing is filtered or
        // deduplicated.
        for (CardReaderResponse.ReaderParams.PublicKeyObjectResponse publicKeyObjectResponse : readerParams.getPublicKeys()) {
            ReaderCoreData.PublicKeyObject newPublicKeyObj = new ReaderCoreData.PublicKeyObject();

            newPublicKeyObj.setRid(publicKeyObjectResponse.getRid());
            newPublicKeyObj.setCaPubKeyIndex(publicKeyObjectResponse.getCaPubKeyIndex());
            newPublicKeyObj.setKey(publicKeyObjectResponse.getKey());
            newPublicKeyObj.setExpOfPubKey(publicKeyObjectResponse.getExpOfPubKey());
            newPublicKeyObj.setCheckSum(publicKeyObjectResponse.getCheckSum());

            publicKeyList.add(newPublicKeyObj);
        }

        ArrayList<String> amountDOL = new ArrayList<>();
        ArrayList<String> onlineDOL = new ArrayList<>();
        ArrayList<String> responseDOL = new ArrayList<>();

        // DOL entries are sorted into three lists by exact, case-sensitive type, and each list
        // keeps the input order. For example, types amount, online and amount give amountDOL two
        // entries and onlineDOL one. Any other type, such as "Amount", is dropped. A null type
        // makes the string switch throw NullPointerException.
        for (CardReaderResponse.ReaderParams.Parameter d : readerParams.getDols()) {
            String type = d.getType();
            String value = d.getParameter();
            switch (type) {
                case "amount":
                    amountDOL.add(value);
                    break;
                case "online":
                    onlineDOL.add(value);
                    break;
                case "response":
                    responseDOL.add(value);
                    break;
            }
        }

        ArrayList<String> contactLessOnlineDOL = new ArrayList<>();
        ArrayList<String> contactLessResponseDOL = new ArrayList<>();

        // Contactless DOLs are sorted only into the online and response lists. Types from the
        // contact DOL list, such as "amount", fall to default and are ignored here.
        if (readerParams.getContactLessDols() != null) {
            for (CardReaderResponse.ReaderParams.Parameter d : readerParams.getContactLessDols()) {
                String type = d.getType();
                String value = d.getParameter();

                switch (type) {
                    case "contactless_online":
                        contactLessOnlineDOL.add(value);
                        break;
                    case "contactless_response":
                        contactLessResponseDOL.add(value);
                        break;
                    default:
                        break;
                }
            }
        }

        ArrayList<ReaderCoreData.Readers> readerList = new ArrayList<>();
        if (readerParams.getReaders() != null) {
            for (CardReaderResponse.ReaderParams.ReadersResponse reader : readerParams.getReaders()) {
                ReaderCoreData.Readers readerData = new ReaderCoreData.Readers();

                readerData.setSerialNo(reader.getSerialNo());
                // Calling equalsIgnoreCase on the constant makes a null emvNeedUpdate count as
                // false. "yes" and "YES" set the flag, while "Y" or "true" do not.
                readerData.setRequireUpdate("YES".equalsIgnoreCase(reader.getEmvNeedUpdate()));
                readerList.add(readerData);
            }
        }

        // Only raw commands for the RP450X reader are kept
        List<ReaderCoreData.RawCommand> rawCommandList = new ArrayList<>();
        for (CardReaderResponse.ReaderParams.RawCommandResponse commandResponse : readerParams.getRawCommandResponses()) {
            // The type match is exact and case-sensitive, so "rp450x" is discarded. A null type
            // throws NullPointerException from the string switch.
            switch (commandResponse.getType()) {
                case "RP450X":
                    ReaderCoreData.RawCommand rawCommand = new ReaderCoreData.RawCommand();
                    rawCommand.setCommand(commandResponse.getValue());
                    rawCommand.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                    rawCommandList.add(rawCommand);
                    break;
                default:
                    break;
            }
        }

        // All eleven lists are set even when they are empty, so consumers of the result always
        // find a list in each slot.
        readerParam.setAidObjects(aidList);
        readerParam.setPublicKeys(publicKeyList);
        readerParam.setAmountDOL(amountDOL);
        readerParam.setOnlineDOL(onlineDOL);
        readerParam.setResponseDOL(responseDOL);
        readerParam.setReaders(readerList);

        readerParam.setContactlessAidObjects(contactlessAIDList);
        readerParam.setContactlessOfflineAidObjects(contactlessOfflineAidObjects);
        readerParam.setContactLessOnlineDOL(contactLessOnlineDOL);
        readerParam.setContactLessResponseDOL(contactLessResponseDOL);

        readerParam.setRawCommands(rawCommandList);

        return readerParam;
    }

    /**
     * Despite its name, this returns nothing. It builds one AIDObject and appends it to the list
     * passed in, and both contactless loops use it.
     */
    private static void getAIDObject(ArrayList<ReaderCoreData.AIDObject> contactlessAIDList, CardReaderResponse.ReaderParams.AIDObjectResponse contactLessAidObjectResponse) {
        ReaderCoreData.AIDObject contactLessAidObject = new ReaderCoreData.AIDObject();
        contactLessAidObject.setRid(contactLessAidObjectResponse.getRid());
        contactLessAidObject.setApplicationVersion(contactLessAidObjectResponse.getApplicationVersion());
        contactLessAidObject.setICCApplicationVersion(contactLessAidObjectResponse.getICCApplicationVersion());
        contactLessAidObject.setPriorityIndex(contactLessAidObjectResponse.getPriorityIndex());
        contactLessAidObject.setApplicationSelectionFlag(contactLessAidObjectResponse.getApplicationSelectionFlag());
        contactLessAidObject.setCommonAID(contactLessAidObjectResponse.isCommonAid());
        contactLessAidObject.setName(contactLessAidObjectResponse.getName());
        contactLessAidObject.setPix(contactLessAidObjectResponse.getPix());
        // Beyond the eight fields shared with contact AIDs, five contactless-only values are
        // copied: the CVM limit, floor limit, terminal capabilities, TLV data and transaction
        // limit.
        contactLessAidObject.setCvmLimit(contactLessAidObjectResponse.getCvmLimit());
        contactLessAidObject.setFloorLimit(contactLessAidObjectResponse.getFloorLimit());
        contactLessAidObject.setTermCaps(contactLessAidObjectResponse.getTermCaps());
        contactLessAidObject.setTlvData(contactLessAidObjectResponse.getTlvData());
        contactLessAidObject.setTxnLimit(contactLessAidObjectResponse.getTxnLimit());

        contactlessAIDList.add(contactLessAidObject);
    }
}
