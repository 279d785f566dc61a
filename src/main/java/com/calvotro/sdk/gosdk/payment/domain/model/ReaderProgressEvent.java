/*
 * Carries one step of a card-reader session as an EventBus item: an EventType plus whatever
 * payload that step has, namely raw key/value data, an ordered map of AppIdentifier entries, a
 * Payment or a message. Instances come only from the nested Builder, because the constructor is
 * private and needs the event type up front. The payload fields stay null unless the matching
 * setter is called.
 */
package com.calvotro.sdk.gosdk.payment.domain.model;

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus;
import com.calvotro.sdk.gosdk.model.Payment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderProgressEvent implements EventBus.EventBusItem {

    private static final String SUCCESS = "Success";
    private static final String STATUS = "status";

    /**
     * LinkedHashMap keeps the identifiers in the order they were put in, so iterating the map
     * yields them in that same order.
     */
    private LinkedHashMap<String, AppIdentifier> appIdentifierMap;
    private Map<String, String> data;
    private Payment payment;
    private String message;
    private EventType eventType;

    public Map<String, String> getData() {
        return data;
    }

    public LinkedHashMap<String, AppIdentifier> getAppIdentifierMap() {
        return appIdentifierMap;
    }

    public Payment getPayment() {
        return payment;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Looks up one entry in the data map. It yields null when the key is absent, and it needs
     * setData to have been called first.
     */
    public String getEmvData(String emvKeyName) {
        return data.get(emvKeyName);
    }

    public static class Builder {
        /**
         * Each setter writes straight into this one instance and build returns that same object,
         * so setters called after build still change the returned event.
         */
        private ReaderProgressEvent readerProgressEvent;

        public Builder(EventType eventType){
            readerProgressEvent = new ReaderProgressEvent(eventType);
        }

        public Builder setData(HashMap<String, String> data) {
            readerProgressEvent.data = data;
            return this;
        }

        public Builder setApplicationIdentifiers(LinkedHashMap<String, AppIdentifier> appIdentifierMap) {
            readerProgressEvent.appIdentifierMap = appIdentifierMap;
            return this;
        }

        public Builder setPayment(Payment payment) {
            readerProgressEvent.payment = payment;
            return this;
        }

        public Builder setMessage(String message) {
            readerProgressEvent.message = message;
            return this;
        }

        public ReaderProgressEvent build() {
            return readerProgressEvent;
        }
    }

    private ReaderProgressEvent(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Requires data to hold a status entry. The result is true only for the exact, case-sensitive
     * text Success.
     */
    public boolean isEMVStatusSuccess() {
        return data.get(STATUS).equals(SUCCESS);
    }

    public enum EventType {
        CARD_READER_READY,
        CARD_TAPPED,
        CARD_INSERTED,
        LIST_APPLICATION_IDENTIFIERS,
        COMMON_APPLICATION_IDENTIFIER,
        SWIPE_DATA,
        EMV_DATA,
        CONTACT_LESS_EMV_DATA,
        CANCEL_CARD_READ,
        REMOVE_CARD,
        CARD_REMOVED,
        CUSTOMER_VALIDATION_REQ,
        EMV_COMPLETE,
        SWIPE_FAILED,
        DIP_FAILED,
        MULTIPLE_CONTACT_LESS_CARD_DETECTED,
        CONTACT_LESS_FAILED_TRY_CONTACT,
        EMV_CARD_SWIPED,
        DIP_FAILED_ALL_ATTEMPTS,
        TRANSACTION_CANCELLED,
        NO_UPDATE,
        UPDATE_BEGAN,
        UPDATE_COMPLETE
    }

}
