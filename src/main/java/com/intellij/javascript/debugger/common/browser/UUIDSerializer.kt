/*
 * Lets kotlinx.serialization carry a UUID as a plain string.
 */
package com.intellij.javascript.debugger.common.browser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

/**
 * Serializes a [UUID] as its string form.
 */
@ApiStatus.Internal
object UUIDSerializer : KSerializer<UUID> {
  /**
   * A primitive STRING kind, so JSON writes the value as a bare string.
   */
  override val descriptor = PrimitiveSerialDescriptor("java.util.UUID", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString())

  /**
   * UUID.fromString throws IllegalArgumentException on malformed text, which makes the decoding
   * fail.
   */
  override fun deserialize(decoder: Decoder): UUID = UUID.fromString(decoder.decodeString())
}
