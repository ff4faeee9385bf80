// Stand-in for the host platform (not served by any registry): only the members this module uses.
package com.intellij.platform.debugger.impl.rpc

import kotlinx.serialization.Serializable

@Serializable
data class XDebugSessionId(val value: String)
