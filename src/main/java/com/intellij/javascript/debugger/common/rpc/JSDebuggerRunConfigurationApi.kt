/*
 * Declares an RPC interface that sets a browser on the run configuration of a given debug session,
 * with a companion that resolves the implementation through RemoteApiProviderService.
 */
package com.intellij.javascript.debugger.common.rpc

import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface JSDebuggerRunConfigurationApi : RemoteApi<Unit> {
  /**
   * Has no return value, so the caller learns only that the suspended call has finished.
   */
  suspend fun setBrowserInCurrentRunConfiguration(sessionId: XDebugSessionId, browserId: WebBrowserId)

  companion object {
    suspend fun getInstance(): JSDebuggerRunConfigurationApi {
      return RemoteApiProviderService.resolve(remoteApiDescriptor<JSDebuggerRunConfigurationApi>())
    }
  }
}
