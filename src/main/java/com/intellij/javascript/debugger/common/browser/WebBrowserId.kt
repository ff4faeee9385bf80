/*
 * Wraps a UUID as a typed browser identifier, serialized through UUIDSerializer.
 */
package com.intellij.javascript.debugger.common.browser

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

@JvmInline
@Serializable
@ApiStatus.Internal
value class WebBrowserId(@Serializable(UUIDSerializer::class) val value: UUID)
