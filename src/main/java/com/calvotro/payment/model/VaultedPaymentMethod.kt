package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.payments.VaultedCard

/**
 * A card that is represented by reference to stored card
 *
 * @property vaultedCard Reference to the stored card
 */
class VaultedPaymentMethod(val vaultedCard: VaultedCard?) : CardData(CardData.EntryMode2.VAULTED_CARD, CardType.UNKNOWN) {
  /**
   * Equality and hash depend only on the vaulted card reference, so two instances with the same
   * card compare equal whatever the entry mode or card type of the parent.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VaultedPaymentMethod) return false

    if (vaultedCard != other.vaultedCard) return false

    return true
  }

  override fun hashCode(): Int {
    // A null vaulted card hashes to zero, matching equals, where two null references count as
    // equal.
    return vaultedCard?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "Vaulted(vaultedCard=$vaultedCard)"
  }
}
