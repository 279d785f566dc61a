/*
 * Renders a BER-TLV tree as an indented, human-readable text dump, decoding known kernel and
 * terminal tags into named fields. format creates a fresh StringBuilder, wraps a lone tag in a
 * container and hands the tree to printTlv, which dispatches on the tag to a small decoder and
 * recurses into composed children. Every helper appends to that one shared builder, so format has
 * to run before any of them, and one instance cannot build two dumps at the same time. A decoded
 * tag gets a header line (hex tag, name, length, hex value), often followed by a brace block of
 * decoded fields indented three spaces per depth. A companion function posts a gift-card
 * redemption request through a Retrofit API and wraps the response text.
 */
package com.calvotro.payment.data.mapper

import com.calvotro.common.log.CommonLog
import com.calvotro.contactless.command.CtlsAppSelectionBreakMode
import com.calvotro.contactless.command.TagDictionary
import com.calvotro.payment.kernel.entry.ManualEntryDataType
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.contactless.kernel.command.response.AltInterface
import com.calvotro.contactless.command.response.CvmMethod
import com.calvotro.contactless.command.response.InterfaceType
import com.calvotro.contactless.command.response.KernelEvent
import com.calvotro.contactless.kernel.command.response.OrderCode
import com.calvotro.contactless.command.response.Outcome
import com.calvotro.contactless.command.response.PosEntryMode
import com.calvotro.contactless.command.response.ReaderState
import com.calvotro.contactless.command.response.Scheme
import com.calvotro.contactless.command.response.Slot
import com.calvotro.contactless.kernel.command.response.error.Level1Error
import com.calvotro.contactless.kernel.command.response.error.Level2Error
import com.calvotro.contactless.kernel.command.response.error.Level3Error
import com.calvotro.payment.tlv.NumberCodec
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.GenericTagCollection
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.data.network.api.GiftCardApi
import com.calvotro.payment.error.RequestException
import com.calvotro.payment.model.DeviceStatus
import com.calvotro.payment.model.ErrorCode2 as MessageCode
import com.calvotro.payment.core.model.SbFeature
import com.calvotro.payment.model.SbFeatureSet
import com.calvotro.payment.domain.model.StatusFlag
import com.calvotro.sdk.v3.payments.n
import com.calvotro.sdk.v3.payments.o

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header

import java.io.IOException
import java.nio.charset.StandardCharsets

class TlvPrinter {

	/**
	 * Null until format creates it, and every append dereferences it with !!. Calling a print
	 * helper (printFlags and printTechno are public) before format therefore throws
	 * NullPointerException.
	 */
	private var output: StringBuilder? = null

	// Custom tag format to be used
	private var tagFormat: TagDictionary.TagProfile = TagDictionary.TagProfile.Default

	/**
	 * Spaces per nesting level, read only by the brace lines of composed TLVs; the helpers below
	 * hardcode the same factor of 3.
	 */
	private val indentSize: Int = 3
	/**
	 * Matches the %-6X tag column and the %-30s name column hardcoded in appendByteField and
	 * appendTlvLine.
	 */
	private val tagWidth = 6
	private val nameWidth = 30



	///////////////////////////////////////////////////////////////////////////
	// Giant busy print method
	///////////////////////////////////////////////////////////////////////////

	
	// Nested TLV print method
	private fun printTlv(i1: Int, tlv: BerTlv) { 
		// Extract info from the message
		if (!tlv.isContainer) {
			// An exception thrown while decoding a value (for example value[0] on an empty value,
			// or an index past the end inside a helper) is caught below. The tag then falls back
			// to a raw hex line, so one malformed tag does not end the whole dump, though lines a
			// helper already appended stay in the output.
			try {
				val tag = tlv.tag
				val value = tlv.value
				// Resolved with tagFormat and used as the label whenever a value's size does not
				// match what the tag's decoder expects.
				val name = TagDictionary.lookup(tag, tagFormat)

				// Tags are matched as Int values, so multi-byte tags such as 0xDFCC01 are compared
				// as their full numeric value.
				when (tag) {
					// CONTACT EXIT CONDITION BITMAP
					0xCA -> {
						// The exit-condition bitmap is decoded only at exactly 4 bytes; any other
						// size prints a plain hex line.
						if (value.size == 4) {
							appendTlvLine(i1, "'CONTACT EXIT CONDITION BITMAP'", tlv)
							printFlags(i1 + 1, value)
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// CONTACTLESS EXIT CONDITION BITMAP
					0xCB -> {
						if (value.size == 4) {
							appendTlvLine(i1, "'CONTACTLESS EXIT CONDITION BITMAP'", tlv)
							printFlags(i1 + 1, value)
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// KERNEL TYPE
					0x9F2A -> {
						if (value.size == 1) {
							// Example: value 02 prints one line with tag 9F2A, the quoted label,
							// [01], 02 and the Scheme name for code 2 in parentheses.
							appendByteField(i1, tag,"'KERNEL ID (ICC)'", value[0], Scheme.fromCode(value[0]).toString())
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// POS ENTRY MODE
					0x9F39 -> {
						// There is no size check here, unlike 0x9F2A. An empty value throws, and
						// the outer catch prints the error banner and a hex line.
						appendByteField(i1, tag, "'POS ENTRY MODE'", value[0], PosEntryMode.fromCode(value[0]).toString())
					}

					// TECHNO
					0xC7 -> {
						if (value.size == 1) {
							// printTechno writes its own header line, so no appendTlvLine comes
							// before it.
							printTechno(i1, tlv)
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// OUTCOME
					0xD0 -> {
						if (value.size == 1) {
							appendByteField(i1, tag,"'OUTCOME'", value[0], Outcome.fromCode(value[0]).toString())
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// EXIT CONDITION
					0xD2 -> {
						if (value.size == 1) {
							appendByteField(i1, tag,"'EXIT CONDITION'", value[0], KernelEvent.fromCode(value[0]).toString())
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// ERROR INDICATORS
					0xD3 -> {
						// The six bytes are read by printErrorInfo as L1, L2 and L3 codes, SW1,
						// SW2 and a message code.
						if (value.size == 6) {
							appendTlvLine(i1, "'ERROR INDICATORS'", tlv)
							printErrorInfo(i1 + 1, value)
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// OUTCOME DATA
					0xD4 -> {
						// printOutcomeData reads all ten bytes by fixed offset, so any other
						// length prints hex only.
						if (value.size == 10) {
							appendTlvLine(i1, "'OUTCOME DATA'", tlv)
							printOutcomeData(i1 + 1, value)
						} else {
							appendTlvLine(i1, name, tlv)
						}
					}

					// UI REQUEST ON OUTCOME
					0xD5 -> {
						// There is no length check here; printUiRequest rejects values outside
						// 15..21 bytes on its own.
						appendTlvLine(i1, "'UI REQUEST ON OUTCOME'", tlv)
						printUiRequest(i1 + 1, value)
					}

					// UI REQUEST ON RESTART
					0xD6 -> {
						appendTlvLine(i1, "'UI REQUEST ON RESTART'", tlv)
						printUiRequest(i1 + 1, value)
					}

					// KERNEL ID
					0xD7 -> {
						appendByteField(i1, tag,"'KERNEL ID (TERM)'", value[0], Scheme.fromCode(value[0]).toString())
					}

					// ALSO UI REQUEST
					0xDF16 -> {
						appendTlvLine(i1, "'UI REQUEST'", tlv)
						printUiRequest(i1 + 1, value)
					}

					// CMD ERROR
					0xDFCC01 -> {
						appendByteField(i1, tag,"'CMD ERROR'", value[0], KernelErrorCode.fromCode(value[0]).toString())
					}

					// MANUAL ENTRY DATA TYPE
					0xDFCC02 -> {
						appendByteField(i1, tag,"'MANUAL ENTRY DATA TYPE'", value[0], ManualEntryDataType.fromCode(value[0]).toString())
					}

					// MANUAL DATA (ECHO)
					0xDFCC03 -> {
						appendTlvLine(i1, "'MANUAL DATA (ECHO)'", tlv)
						printTextValue(i1 + 1, value)
					}

					// KEYPAD OFFSET_X
					0xDFCC07 -> {
						appendTlvLine(i1, "'KEYPAD OFFSET_X'", tlv)
						printOffsetValue(i1 + 1, value)
					}

					// KEYPAD OFFSET_Y
					0xDFCC08 -> {
						appendTlvLine(i1, "'KEYPAD OFFSET_Y'", tlv)
						printOffsetValue(i1 + 1, value)
					}

					// Text value, only printed when longer than one byte
					0xDFCC10 -> {
						appendTlvLine(i1, name, tlv)
						// A one-byte value shows only as hex on the header line.
						if (tlv.length > 1) {
							printTextValue(i1 + 1, value)
						}
					}

					// Modified TLV list
					0xDFCC32 -> {
						appendTlvLine(i1, name, tlv)
						// The value is split into tag and data pairs by GenericTagCollection
						// rather than by BerTlv.
						printGenericTags(i1+1, value)
					}

					// OUTCOME STATUS
					0xC2 -> {
						// printOutcomeStatus prints the header line itself, from the value's
						// second byte.
						printOutcomeStatus(i1, tlv, name)
					}

					// AUTHENTICATION METHOD
					0xC8 -> {
						printAuthMethod(i1, tlv, name)
					}

					// PIN TRY COUNTER
					0xC9 -> {
						appendTlvLine(i1, name, tlv)
						printPinTryCounter(i1 + 1, value)
					}

					// Text values
					0x5F21,
					0x5F22,
					0x5F23 -> {
						appendTlvLine(i1, name, tlv)
						printTextValue(i1 + 1, value)
					}

					// APPLICATION BREAK MODE
					0xDFCC40 -> {
						appendByteField(i1, tag, name, value[0], CtlsAppSelectionBreakMode.fromByte(value[0]).toString())
					}

					// Text value
					0xC4 -> {
						appendTlvLine(i1, name, tlv)
						printTextValue(i1 + 1, value)
					}

					// SECURITY STATUS
					0xDFCC4E -> {
						appendTlvLine(i1, name, tlv)
						printSecurityStatus(i1 + 1, value)
					}

					// Nested TLV inside the value
					0xDF0F -> {
						try {
							// The value is parsed as one BerTlv and printed one level deeper, and
							// no header line is written for 0xDF0F itself. If parsing throws, only
							// the 0xDF0F hex line appears.
							val parse = BerTlv.parse(tlv.value)
							printTlv(i1 + 1, parse)
						} catch (e: Exception) {
							appendTlvLine(i1, name, tlv)
						}
					}

					// STATUS FLAGS
					0xDFCC2B -> {
						appendTlvLine(i1, name, tlv)
						printStatusBits(i1 + 1, value)
					}

					// FEATURE FLAGS
					0xDFCC2C -> {
						appendTlvLine(i1, name, tlv)
						printExtraFlags(i1 + 1, value)
					}

					// Text value
					0xDFCD03 -> {
						appendTlvLine(i1, name, tlv)
						printTextValue(i1 + 1, value)
					}

					// REGULAR TAG
					else -> { // we can't format this
						appendTlvLine(i1, name, tlv)
					}
				}
			} catch (e: Exception) {
				// Logs first, then writes a banner with no indentation, followed by the normal hex
				// line for the tag.
				CommonLog.error(this, e, e.message)

				// In an error let's dump the hex values
				output!!.append(String.format("!!! ERROR WHILE PRINTING TAG INFO FOR %X %s !!!\n", tlv.tag, TagDictionary.lookup(tlv.tag, tagFormat)))
				appendTlvLine(i1, TagDictionary.lookup(tlv.tag, tagFormat), tlv)
			}
		}

		// This is checked separately from isContainer. A container skips its own header and prints
		// only braces and children, while a composed non-container tag prints a header and then
		// braces. Example: depth 2 gives the format "%6s{", six spaces then a brace. Depth 0 uses
		// "%s{" because "%0s" would be read as a zero flag with no width and throw.
		if (tlv.isComposed) {
			val padding = if (i1 > 0) ("%" + i1 * indentSize + "s{\n") else "%s{\n"
			output!!.append(String.format(padding, ""))
			for (i in 0 until tlv.childCount) {
				this.printTlv(i1 + 1, tlv.getChild(i))
			}
			val padding2 = if (i1 > 0) ("%" + i1*indentSize + "s}\n") else "%s}\n"
			output!!.append(String.format(padding2, ""))
		}
	}

	/**
	 * Writes one single-byte field with the length hardcoded as [01], the byte in hex and a
	 * decoded label. A negative depth is clamped to zero. %02X prints a Byte as unsigned, so -1
	 * shows as FF.
	 */
	private fun appendByteField(i1: Int, i2: Int, s: String?, b1: Byte, s1: String) {
		val i3 = if (i1 < 0) 0 else i1
		output!!.append(
			String.format(
				"%s%-6X %-30s [01]: %02X (%s)\n",
				" ".repeat(i3 * 3),
				i2,
				s,
				b1,
				s1
			)
		)
	}

	/**
	 * The length is printed in decimal, zero-padded, so 10 bytes show as [10] and 6 as [06].
	 * Composed tags leave the hex column empty because their children are printed separately.
	 */
	private fun appendTlvLine(i1: Int, s: String?, tlv: BerTlv) {
		output!!.append(
			String.format(
				"%s%-6X %-30s [%02d]: %s\n",
				" ".repeat(if (i1 < 0) 0 else i1 * 3),
				tlv.tag,
				s,
				tlv.length,
				if (tlv.isComposed) "" else Type.bytesToHexString(tlv.value)
			)
		)
	}

	///////////////////////////////////////////////////////////////////////////
	// Individual parsers for specific kernel responses
	///////////////////////////////////////////////////////////////////////////

	private fun printErrorInfo(i1: Int, bs: ByteArray) {
		var i = i1
		// Braces sit one level shallower than the fields inside them (s vs s2), which lines them
		// up with the parent header's depth. The other block printers use the same pattern.
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))

		// Zero means no error at that level and is skipped; the upper bounds 3, 15 and 3 differ
		// per level.
		bs[0].let { err ->
			if (err.toInt() != 0 && err <= 3) {
				output!!.append(String.format("%sL1 ERR:    %02X (%s)\n", s2, bs[0], Level1Error.fromCode(bs[0]).toString()))
			}
		}

		bs[1].let { err ->
			if (err.toInt() != 0 && err <= 15) {
				output!!.append(String.format("%sL2 ERR:    %02X (%s)\n", s2, bs[1], Level2Error.fromCode(bs[1]).toString()))
			}
		}

		bs[2].let { err ->
			if (err.toInt() != 0 && err <= 3) {
				output!!.append(String.format("%sL3 ERR:    %02X (%s)\n", s2, bs[2], Level3Error.fromCode(bs[2]).toString()))
			}
		}

		// The two SW bytes either print or not
		if (bs[3].toInt() != 0 || bs[4].toInt() != 0) {
			output!!.append(String.format("%sSW1/SW2:   %02X%02X\n", s2, bs[3], bs[4]))
		}

		var transParams = bs[5]
		// Both 0x00 and 0xFF count as no message.
		if (transParams.toInt() != 0 && transParams != 0xFF.toByte()) {
			val message = MessageCode.fromCode(transParams)
			output!!.append(String.format("%sMESSAGE:   %02X \"%s\"\n", s2, bs[5], message.toString()))
		}
		output!!.append(String.format("%s}\n", s))
	}

	private fun printOutcomeData(i1: Int, data: ByteArray) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))

		data[0].let {
			// Fields are read at fixed offsets: 0 outcome, 1 start slot, 2 order code, 3 CVM, 4
			// alternate interface, 5 flag bits, 6..7 field-off time, 8..9 removal time.
			if (it <= 7) {
				output!!.append(String.format("%sOUTCOME:   %02X (%s)\n", s2, data[0], Outcome.fromCode(data[0]).toString()))
			}
		}

		data[1].let {
			// Start slot codes run 0x0A..0x0D; other values are not printed.
			if (it in 0xA..0xD) {
				output!!.append(String.format("%sSTART:     %s\n", s2, Slot.fromCode(data[1]).toString()))
			}
		}

		data[2].let {
			if (it.toInt() != 0 && it <= 2) {
				output!!.append(String.format("%sORD:       %02X (%s)\n", s2, data[2], OrderCode.fromCode(data[2]).toString()))
			}
		}

		data[3].let { method -> // bigger than zero needed
			if (method in 0x01..0x04) {
				output!!.append(String.format("%sCVM:       %02X (%s)\n", s2, data[3], CvmMethod.fromCode(data[3]).toString()))
			}
		}

		data[4].let {alt ->
			if (alt in 0x1..0x3) {
				output!!.append(String.format("%sALT INTF:  %02X (%s)\n", s2, data[4], AltInterface.fromCode(data[4]).toString()))
			}
		}

		// A two-byte big-endian count of 100 ms units, suppressed when either byte is 0xFF.
		// Example: 00 05 gives 5 × 100 = 500 ms.
		if (data[6].toInt() and 0xFF != 0xFF && data[7].toInt() and 0xFF != 0xFF) {
			val fieldOff = ((data[6].toInt() and 0xFF) shl 8 or (data[7].toInt() and 0xFF)) * 100
			output!!.append(String.format("%sFIELD OFF: %d ms\n", s2, fieldOff))
		}

		// Printed when both bytes are above zero as signed values. Example: 01 02 gives 258 × 100
		// = 25800 ms.
		if (data[8] > 0 && data[9] > 0) {
			val removal = ((data[8].toInt() and 0xFF) shl 8 or (data[9].toInt() and 0xFF)) * 100
			output!!.append(String.format("%sREMOVAL:   %d ms\n", s2, removal))
		}

		// Byte 5 is a bitmask: 0x08 receipt, 0x80 UI on outcome, 0x40 UI on restart, 0x20 data
		// record, 0x10 discretionary data. Lines always come out in this fixed order.
		if (data[5].toInt() and 8 != 0) {
			output!!.append(String.format("%s-> Receipt Requested: YES\n", s2))
		}
		if (data[5].toInt() and 128 != 0) {
			output!!.append(String.format("%s-> UI Request on Outcome Present\n", s2))
		}
		if (data[5].toInt() and 64 != 0) {
			output!!.append(String.format("%s-> UI Request on Restart Present\n", s2))
		}
		if (data[5].toInt() and 32 != 0) {
			output!!.append(String.format("%s-> Data Record Present\n", s2))
		}
		if (data[5].toInt() and 16 != 0) {
			output!!.append(String.format("%s-> Discretionary Data Present\n", s2))
		}
		output!!.append(String.format("%s}\n", s))
	}

	private fun printUiRequest(i1: Int, bs: ByteArray) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)

		var point = 0

		// 15..21 bytes give a language field of 2..8 bytes. The layout is message(1), status(1),
		// hold time(2), language(n), qualifier(1), value(6), currency(2), which is 13 + n bytes.
		if (bs.size !in 15..21) {
			output!!.append(String.format("ERROR: Invalid UI request length\n"))
			return
		}

		output!!.append(String.format("%s{\n", s))

		// Length of the language preference
		val nameLen = bs.size - 13 // length - MESSAGE - STATUS - 2 HOLD TIME - QUALIFIER - 6 VALUE - 2 CURRENCY

		// message code
		bs[point].takeIf {
			it.toInt() != 0
		}?.apply {
			output!!.append(String.format("%sMESSAGE:   %02X \"%s\"\n", s2, bs[0], MessageCode.fromCode(this).toString()))
		}

		point++

		// status
		bs[point].takeIf { it > 0 }?.apply {
			output!!.append(String.format("%sSTATUS:    %02X  %s\n", s2, bs[1], ReaderState.fromCode(bs[1]).toString()))
		}

		point++

		// hold time
		if (bs[point] != 0.toByte() || bs[point + 1] != 0.toByte()) {
			// A big-endian 16-bit number, so 00 0A prints 10. Infix calls evaluate left to right,
			// so the mask is applied before the shift.
			val holdTime = (bs[point].toInt() and 0xFF shl 8) + (bs[point + 1].toInt() and 0xFF)
			output!!.append(String.format("%sHOLD TIME: %d\n", s2, holdTime))
		}

		// increase by two
		point += 2

		// language preference
		if (nameLen > 0 && bs[point] != 0.toByte() && bs[point + 1] != 0.toByte()) {
			val s4 = ByteArray(nameLen)
				.also { System.arraycopy(bs, point, it, 0, nameLen) }
				.let { String(it, StandardCharsets.ISO_8859_1) }
			output!!.append(String.format("%sPREF LANG: %s\n", s2, s4))
		}

		// Advances past the language whether or not it was printed. Example: a 15-byte request has
		// the qualifier at offset 6, the value at 7..12 and the currency at 13..14.
		point += nameLen


		// VALUE QUALIFIER, followed by value and currency code
		bs[point].takeIf { it > 0 }?.apply {
			output!!.append(
				String.format(
					"%sVAL QUAL:  %02X (%s)\n",
					s2,
					bs[point],
					if (bs[point] == 1.toByte()) "AMOUNT" else "BALANCE"
				)
			)

			point++

			// VALUE
			output!!.append(
				String.format(
					"%sVALUE:     %02X%02X%02X%02X%02X%02X\n",
					s2,
					bs[point],
					bs[point + 1],
					bs[point + 2],
					bs[point + 3],
					bs[point + 4],
					bs[point + 5]
				)
			)

			point += 6

			// CURRENCY CODE
			output!!.append(String.format("%sCURR CODE: %02X%02X\n", s2, bs[point], bs[point + 1]))
		}

		output!!.append(String.format("%s}\n", s))
	}

	/**
	 * Lists each KernelEvent other than EC_NOT_PRESENT that KernelEvent.matches finds in the
	 * bitmap, in enum declaration order. A null array throws at the !!.
	 */
	fun printFlags(i1: Int, bs: ByteArray?) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))

		for (kernelEvent in KernelEvent.values()) {
			if (kernelEvent != KernelEvent.EC_NOT_PRESENT) {
				if (KernelEvent.matches(bs!!, kernelEvent.code)) {
					output!!.append(String.format("%s-> %s\n", s2, kernelEvent.toString()))
				}
			}
		}
		output!!.append(String.format("%s}\n", s))
	}

	/**
	 * Called at header depth rather than child depth, so its braces use i1 and its items use i1 +
	 * 1. A mask giving exactly one interface type prints that name inline. Zero or several types
	 * print an empty label followed by a braced list.
	 */
	fun printTechno(i1: Int, tlv: BerTlv) {
		val indent = " ".repeat((i1 + 1).coerceAtLeast(0) * 3)
		val indent1 = " ".repeat((if (i1 < 0) 0 else i1) * 3)

		val types = InterfaceType.fromMask(tlv.value[0])

		if (types.size != 1) {
			appendByteField(i1, tlv.tag, "'TECHNO'", tlv.value[0], "")
			output!!.append(String.format("%s{\n", indent1))
			for (type in types) {
				output!!.append(String.format("%s-> %s\n", indent, type.toString()))
			}
			output!!.append(String.format("%s}\n", indent1))
		} else {
			appendByteField(i1, tlv.tag, "'TECHNO'", tlv.value[0], types[0].toString())
		}
	}

	// Print some raw text
	private fun printTextValue(i1: Int, bs: ByteArray?) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))
		// Decodes every byte as ISO-8859-1, one character per byte, so control bytes pass through
		// into the output unchanged.
		output!!.append(String.format("%s-> %s\n", s2, String(bs!!, StandardCharsets.ISO_8859_1)))
		output!!.append(String.format("%s}\n", s))
	}

	// Print an offset
	private fun printOffsetValue(i1: Int, bs: ByteArray?) {
		var i = i1
		// NumberCodec.decodeLong is called with 16 as its second argument; the result is
		// right-aligned in eight columns.
		val value = NumberCodec.decodeLong(bs!!, 16)
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s3 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))
		output!!.append(String.format("%s-> %8d\n", s3, value))
		output!!.append(String.format("%s}\n", s))
	}

	// Value is a modified TLV list with 2-byte tags
	private fun printGenericTags(i1: Int, bs: ByteArray?) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		val s2 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))

		// Each entry prints its tag and data as hex, separated by a colon.
		for (genericTag in GenericTagCollection.fromModifiedTlv(bs, 0x2).tags) {
			output!!.append(String.format("%s %s : %s\n", s2, Type.bytesToHexString(genericTag.tag), Type.bytesToHexString(genericTag.data)))
		}
		output!!.append(String.format("%s}\n", s))
	}


	// Print out some status information
	private fun printOutcomeStatus(i1: Int, tlv: BerTlv, s: String?) {
		// Reads the second value byte, so a value shorter than two bytes throws into printTlv's
		// catch. Any code above 3 maps to ERROR.
		val status = when(tlv.value[1].toInt()) {
				0x0 -> "OK"
				0x1 -> "CANCELED"
				0x2 -> "BYPASS"
				0x3 -> "TIMEOUT"
				else -> "ERROR"
			}
		appendByteField(i1, tlv.tag, s, tlv.value[1], status)
	}

	fun printAuthMethod(i1: Int, tlv: BerTlv, s: String?) {
		// Only the single codes 1, 2 and 4 are named; combinations and other values show "?".
		val method = when(tlv.value[0].toInt()) {
				0x1 -> "OFFLINE CLEAR"
				0x2 -> "ONLINE"
				0x4 -> "OFFLINE ENCRYPTED"
				else -> "?"
			}
		appendByteField(i1, tlv.tag, s, tlv.value[0], method)
	}

	private fun printPinTryCounter(i1: Int, bs1: ByteArray) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		var s3 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))
		// The low nibble is the try count (0..15) and bit 0x80 is the wrong-PIN flag. Example:
		// 0x83 prints PTC 3 and Wrong PIN true.
		output!!.append(String.format("%s->PTC:       %2d\n", s3, bs1[0].toInt() and 0xF))
		output!!.append(String.format("%s->Wrong PIN: %b\n", s3, bs1[0].toInt() and 0x80 == 128))
		output!!.append(String.format("%s}\n", s))
	}

	private fun printSecurityStatus(i1: Int, bs1: ByteArray) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		var s3 = " ".repeat((if (i < 0) 0 else i) * 3)
		// Only the first byte is passed to DeviceStatus; the state and bit flags printed below
		// come from its properties.
		val status = DeviceStatus(bs1[0])
		output!!.append(String.format("%s{\n", s))
		output!!.append(String.format("%s->Status:         %s\n", s3, status.state.toString()))
		output!!.append(String.format("%s->Tamper:         %b\n", s3, status.bit4))
		output!!.append(String.format("%s->SRED DUKPT KEY: %b\n", s3, status.bit8))
		output!!.append(String.format("%s->SRED TA KEY:    %b\n", s3, status.bit16))
		output!!.append(String.format("%s->PIN DUKPT KEY:  %b\n", s3, status.bit32))
		output!!.append(String.format("%s->PIN AES KEY:    %b\n", s3, status.bit64))
		output!!.append(String.format("%s}\n", s))
	}

	private fun printStatusBits(i1: Int, bs1: ByteArray?) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		var s3 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))
		// Each StatusFlag's ordinal is used as the bit index for SbFeatureSet.isBitSet, so
		// reordering the enum changes which bit each name reports.
		for (flag in StatusFlag.values()) {
			output!!.append(String.format("%s%s -> %s\n", s3, flag.toString(), SbFeatureSet.isBitSet(bs1!!, flag.ordinal)))
		}
		output!!.append(String.format("%s}\n", s))
	}

	private fun printExtraFlags(i1: Int, bs1: ByteArray?) {
		var i = i1
		val s = " ".repeat((i - 1).coerceAtLeast(0) * 3)
		var s3 = " ".repeat((if (i < 0) 0 else i) * 3)
		output!!.append(String.format("%s{\n", s))
		// Same scheme with SbFeature: every constant is printed with the bit at its ordinal.
		for (feature in SbFeature.values()) {
			output!!.append(String.format("%s%s -> %s\n", s3, feature.toString(), SbFeatureSet.isBitSet(bs1!!, feature.ordinal)))
		}
		output!!.append(String.format("%s}\n", s))
	}

	///////////////////////////////////////////////////////////////////////////
	// Format TLV into a string
	///////////////////////////////////////////////////////////////////////////

	fun format(tlv: BerTlv): String {
		// A new builder on each call drops the text of any earlier dump.
		output = StringBuilder()
		var tlv1 = tlv
		if (!tlv.isContainer) { // swap out normal packet for a container
			// Wrapping means printTlv always starts from a container, whose own header line is
			// skipped.
			tlv1 = BerTlv.createTlvContainer().addChild(tlv1)
		}

		// Parse this tlv
		this.printTlv(0, tlv1)

		return output.toString()
	}

	companion object {
		@JvmStatic
		@Throws(RequestException::class, IOException::class)
		suspend fun postRequest(api:GiftCardApi, @Header("X-Clover-Application-Tracker") applicationTracker: String?, @Body request: o): n {
            val requestJson = request.d().toString()
            val originalResponse: Response<ResponseBody> = api.redeemGiftCard(applicationTracker, requestJson)
            val originalBody = originalResponse.body()
            if (originalBody == null || !originalResponse.isSuccessful) {
                throw RequestException(originalResponse.message())
            } else {
                // string() reads the whole body and closes it, so the text can be taken only once;
                // it is passed to n's constructor.
                val responseBody = originalBody.string()
                return n(responseBody)
            }
        }
	}
}
