/*
 * Two logo kinds; merchant.d stores the chosen one under logoType.
 */
package com.calvotro.sdk.v3.merchant;

public enum LogoType {
  RECEIPT,
  DISPLAY
}
