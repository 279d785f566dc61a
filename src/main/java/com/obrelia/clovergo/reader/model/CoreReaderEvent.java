package com.obrelia.clovergo.reader.model;

/**
 * Core data class for card reader to facilitate card reader into and out of core.
 */
public final class CoreReaderEvent {

    /**
     * Event type.
     */
    private CoreReaderConstants.READER_EVENT_TYPE readerEventType;

    /**
     * Data field.
     */
    private String data;

    /**
     * Getter of the reader event type.
     *
     * @return Reader event type.
     */
    public final CoreReaderConstants.READER_EVENT_TYPE getReaderEventType() {
        // Null until setReaderEventType is called.
        return this.readerEventType;
    }

    /**
     * Setter of the reader event type.
     *
     * @param readerEventType Reader event type.
     */
    public final void setReaderEventType(final
                                         CoreReaderConstants.READER_EVENT_TYPE readerEventType) {
        this.readerEventType = readerEventType;
    }

    /**
     * Getter of the data.
     *
     * @return Data of the given event if applicable. Otherwise null.
     */
    public final String getData() {
        // Which events carry data, and in what format, depends on the event type.
        return this.data;
    }

    /**
     * Setter of the data.
     *
     * @param data Data of the event if applicable.
     */
    public final void setData(final String data) {
        // Stored as given; no check ties it to the event type.
        this.data = data;
    }
}
