/*
 * Serializes Instant as a single long holding whole seconds since the epoch.
 */
package com.calvotro.sdk.gosdk.core.domain.model

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Instant) {
        // Nanoseconds are dropped: an Instant 1.9 seconds after the epoch encodes as 1.
        encoder.encodeLong(value.epochSecond)
    }

    override fun deserialize(decoder: Decoder): Instant {
        // Restores with zero nanoseconds, so fractional instants do not round-trip exactly.
        return Instant.ofEpochSecond(decoder.decodeLong())
    }
}
