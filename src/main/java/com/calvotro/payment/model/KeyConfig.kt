/*
 * Open holder of four read-only key settings (scheme, track data format, encryption format and
 * index), each assigned once in init from the constructor.
 */
package com.calvotro.payment.model

open class KeyConfig(keyType: KeyScheme, keyData: TrackDataFormat, keyAttributes: EncryptionFormat, keyIndex: Int) {
  val keyType: KeyScheme
  val keyData: TrackDataFormat
  val keyAttributes: EncryptionFormat
  val keyIndex: Int

  init {
    this.keyType = keyType
    this.keyData = keyData
    this.keyAttributes = keyAttributes
    this.keyIndex = keyIndex
  }
}
