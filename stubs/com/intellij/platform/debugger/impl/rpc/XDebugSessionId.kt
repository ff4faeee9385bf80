// Stand-in for the host platform: only what this module uses.
package com.intellij.platform.debugger.impl.rpc

import kotlinx.serialization.Serializable

@Serializable
data class XDebugSessionId(val value: String)
