package com.calvotro.core.api.payments;

public enum GiftCardPaymentType {
  ACTIVATION_PHYSICAL,  //activate a physical gift card
  ACTIVATION_DIGITAL,   //activate a digital gift card
  RELOAD_PHYSICAL,      //reload a physical gift card
  RELOAD_DIGITAL;       //reload a digital gift card
}
