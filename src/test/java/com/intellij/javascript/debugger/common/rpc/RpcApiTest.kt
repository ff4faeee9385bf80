package com.intellij.javascript.debugger.common.rpc

import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.javascript.debugger.common.rpc.messaging.ClientCommunicator
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand.TestRequest
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand.TestResponse
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals

class RpcApiTest {
  @Test
  fun `the host's requests get the client's typed answers`() = runBlocking {
    val communicators = HashMap<ProjectId, ClientCommunicator>()
    RemoteApiProviderService.register(remoteApiDescriptor<HostToClientCommunicationApi>(), object : HostToClientCommunicationApi {
      override suspend fun getHostToClientCommunication(projectId: ProjectId) = communicators.getOrPut(projectId, ::ClientCommunicator)
    })
    val project = ProjectId("project")
    val client = launch {
      HostToClientCommunicationApi.getInstance().getHostToClientCommunication(project).handleRequests {
        TestResponse((it as TestRequest).payload.reversed())
      }
    }
    val communicator = HostToClientCommunicationApi.getInstance().getHostToClientCommunication(project)
    val answer: TestResponse = communicator.send(TestRequest("abc"))
    assertEquals("cba", answer.payload)
    val answers = listOf("one", "two").map { async { communicator.send(TestRequest(it)).payload } }.awaitAll()
    assertEquals(listOf("eno", "owt"), answers)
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
    val browser = WebBrowserId(UUID.randomUUID())
    JSDebuggerRunConfigurationApi.getInstance().setBrowserInCurrentRunConfiguration(XDebugSessionId("session"), browser)
    assertEquals(listOf(XDebugSessionId("session") to browser), calls)
  }
}
