/*
 * Declares an RPC interface that returns a ClientCommunicator for a given project id, with a
 * companion that resolves the implementation through RemoteApiProviderService.
 */
package com.intellij.javascript.debugger.common.rpc

import com.intellij.javascript.debugger.common.rpc.messaging.ClientCommunicator
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface HostToClientCommunicationApi : RemoteApi<Unit> {
  suspend fun getHostToClientCommunication(projectId: ProjectId): ClientCommunicator

  companion object {
    /**
     * Suspends, so it must be called from a coroutine; each call resolves again, since no instance
     * is cached here.
     */
    suspend fun getInstance(): HostToClientCommunicationApi {
      return RemoteApiProviderService.resolve(remoteApiDescriptor<HostToClientCommunicationApi>())
    }
  }
}
