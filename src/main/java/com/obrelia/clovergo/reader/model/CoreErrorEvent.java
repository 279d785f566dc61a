package com.obrelia.clovergo.reader.model;

/**
 * Core error event class to facilitate error event into and out of core.
 */
public final class CoreErrorEvent {

    /**
     * Error type.
     */
    private CoreReaderConstants.ERROR_EVENT_TYPE errorEventType;

    /**
     * Error information.
     */
    private String data;

    /**
     * Getter of error event type.
     *
     * @return Error event type.
     */
    public final CoreReaderConstants.ERROR_EVENT_TYPE getErrorEventType() {
        // Null until setErrorEventType is called; the class has no constructor that sets it.
        return this.errorEventType;
    }

    /**
     * Setter of error event type.
     *
     * @param errorEventType Error event type.
     */
    public final void setErrorEventType(final
                                        CoreReaderConstants.ERROR_EVENT_TYPE errorEventType) {
        this.errorEventType = errorEventType;
    }

    /**
     * Getter of data of the error event.
     *
     * @return Data of the error event.
     */
    public final String getData() {
        // Free-form text whose meaning depends on the event type; null unless set.
        return this.data;
    }

    /**
     * Setter of data of the error event.
     *
     * @param data Data of the error event.
     */
    public final void setData(final String data) {
        // Stored as given, with no check that it matches the event type.
        this.data = data;
    }
}
