/*
 * Open event that pairs an EventType with an outcome of OK or CANCEL.
 */
package com.calvotro.payment.model

open class ResultEvent(val type: EventType, val result: Outcome) {

    enum class Outcome {
        OK, CANCEL
    }

}
