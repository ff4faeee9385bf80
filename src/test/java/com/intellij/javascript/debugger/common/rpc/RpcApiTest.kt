/*
 * Registers in-process implementations with RemoteApiProviderService and checks that calls made
 * through each API's getInstance reach them. The registry is a shared object whose register
 * replaces any earlier entry, so each test installs its own implementation.
 */
package com.intellij.javascript.debugger.common.rpc

import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.javascript.debugger.common.rpc.messaging.ClientCommunicator
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand.TestRequest
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand.TestResponse
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.*
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals

class RpcApiTest {
  @Test
  fun `the host's requests get the client's typed answers`() = runBlocking {
    val communicator = ClientCommunicator()
    RemoteApiProviderService.register(remoteApiDescriptor<HostToClientCommunicationApi>(), object : HostToClientCommunicationApi {
      override suspend fun getHostToClientCommunication(projectId: ProjectId) = communicator
    })
    // Starts running only once the host's first send suspends, because runBlocking has a single
    // thread.
    val client = launch {
      HostToClientCommunicationApi.getInstance().getHostToClientCommunication(ProjectId("p")).handleRequests {
        TestResponse((it as TestRequest).payload.reversed())
      }
    }
    val answer: TestResponse = communicator.send(TestRequest("abc"))
    assertEquals("cba", answer.payload)
    // Both requests are outstanding at once, yet each gets its own reversed payload, and awaitAll
    // keeps the list order.
    assertEquals(listOf("eno", "owt"), listOf("one", "two").map { async { communicator.send(TestRequest(it)).payload } }.awaitAll())
    // handleRequests never returns on its own, so without this cancel runBlocking would wait on
    // the client forever.
    client.cancel()
  }

  @Test
  fun `sets the browser of a session's run configuration through the backend`() = runBlocking {
    val calls = mutableListOf<Pair<XDebugSessionId, WebBrowserId>>()
    RemoteApiProviderService.register(remoteApiDescriptor<JSDebuggerRunConfigurationApi>(), object : JSDebuggerRunConfigurationApi {
      override suspend fun setBrowserInCurrentRunConfiguration(sessionId: XDebugSessionId, browserId: WebBrowserId) {
        calls += sessionId to browserId
      }
    })
    val call = XDebugSessionId("s") to WebBrowserId(UUID.randomUUID())
    JSDebuggerRunConfigurationApi.getInstance().setBrowserInCurrentRunConfiguration(call.first, call.second)
    // Exactly one call was made, with the same session and browser id.
    assertEquals(listOf(call), calls)
  }
}
