/*
 * Payment event of type GO_ONLINE whose outcome must be a CardData subtype.
 */
package com.calvotro.payment.model

class GoOnlineEvent<T: CardData>(val outcome: T): PaymentEvent(EventType.GO_ONLINE) {

}
