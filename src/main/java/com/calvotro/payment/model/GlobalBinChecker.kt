/*
 * Declares a checker built from a GlobalBinSource; its body declares no members.
 */
package com.calvotro.payment.model

class GlobalBinChecker(globalBinSource: GlobalBinSource) {

}
