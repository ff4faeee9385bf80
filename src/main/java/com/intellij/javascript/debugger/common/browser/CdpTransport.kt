package com.intellij.javascript.debugger.common.browser

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * How the host reaches a launched browser's DevTools protocol endpoint.
 */
@Serializable
@ApiStatus.Internal
data class CdpTransport(val webSocketDebuggerUrl: String)
