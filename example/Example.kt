// Runs each job of the module once, doing the host's part (and the backend's) with the stand-ins in stubs/.
import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.ui.icons.IconId
import com.intellij.javascript.debugger.common.*
import com.intellij.javascript.debugger.common.browser.*
import com.intellij.javascript.debugger.common.rpc.*
import com.intellij.javascript.debugger.common.rpc.messaging.*
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.nio.file.Path
import java.util.UUID

/**
 * runBlocking provides a single thread, so the client launched below runs only while main is
 * suspended.
 */
fun main() = runBlocking {
  // The running JVM's command serves as a configured path to an existing executable; Optional.get
  // throws if the platform does not report it.
  val java = ProcessHandle.current().info().command().get()
  // The three browsers are: one with a configured path, one with a channel in its name only, and
  // one whose name matches no kind.
  for (browser in listOf(WebBrowser("My Chrome", java), WebBrowser("Google Chrome Beta"), WebBrowser("Netscape"))) {
    val binary = detectBrowserBinary(browser, Path.of(System.getProperty("user.home")), System.getenv())
    // Detection returns a Result, so a failed search prints its message instead of throwing.
    println("${browser.name}: type ${detectBrowserType(browser)}, binary ${binary.getOrElse { it.message }}")
  }

  val provider = VariableViewDescriptorSerializerProvider()
  @Suppress("UNCHECKED_CAST")
  val serializer = provider.getSerializer(VARIABLE_VIEW_KIND) as KSerializer<VariableViewDescriptor>
  val descriptor = Json.encodeToString(serializer, VariableViewDescriptor())
  println("$VARIABLE_VIEW_KIND: ${serializer.descriptor.serialName} encodes $descriptor, decoded kind ${Json.decodeFromString(serializer, descriptor).kind}")
  // An unknown kind prints null.
  println("Other: ${provider.getSerializer("Other")}")

  // A new random id on each run, so the JSON printed below differs from run to run.
  val browserId = WebBrowserId(UUID.randomUUID())
  val session = XDebugSessionId("session-1")
  for (command in listOf(
    HostCommand.LaunchBrowserSession(RunConfigurationId("Debug app"), session, browserId, "http://localhost:3000", true),
    HostCommand.LaunchBrowserSession.Success(CdpTransport("ws://localhost:9222/devtools/browser/1")),
  )) {
    // Requests and responses share the HostCommand serializer; re-encoding the decoded value must
    // give the same text.
    val json = Json.encodeToString(HostCommand.serializer(), command)
    val decoded = Json.decodeFromString(HostCommand.serializer(), json)
    println("$json\n  decodes to ${decoded::class.simpleName}, encoded alike: ${Json.encodeToString(HostCommand.serializer(), decoded) == json}")
  }

  // The backend and the host both take a project's communicator from this map with getOrPut, so
  // they share one instance and its request queue.
  val communicators = HashMap<ProjectId, ClientCommunicator>()
  RemoteApiProviderService.register(remoteApiDescriptor<HostToClientCommunicationApi>(), object : HostToClientCommunicationApi {
    override suspend fun getHostToClientCommunication(projectId: ProjectId) = communicators.getOrPut(projectId, ::ClientCommunicator)
  })
  RemoteApiProviderService.register(remoteApiDescriptor<JSDebuggerRunConfigurationApi>(), object : JSDebuggerRunConfigurationApi {
    override suspend fun setBrowserInCurrentRunConfiguration(sessionId: XDebugSessionId, browserId: WebBrowserId) =
      println("backend: run configuration of $sessionId now uses browser ${browserId.value}")
  })
  val project = ProjectId("demo")
  // Queued but not started: the client first runs when the host's send below suspends.
  val client = launch {
    HostToClientCommunicationApi.getInstance().getHostToClientCommunication(project).handleRequests { request ->
      println("client: answers $request")
      HostCommand.GetAvailableBrowsers.GetAvailableBrowsersResponse(listOf(WebBrowserDTO(browserId, "Chrome", BrowserFamily.CHROME, IconId("chrome"))))
    }
  }
  // send queues the request without suspending, since the channel is unlimited, and then waits.
  // The client finds the same communicator for demo and answers, and that answer resumes this call
  // with the typed response.
  val response = communicators.getOrPut(project, ::ClientCommunicator).send(HostCommand.GetAvailableBrowsers(BrowserFamily.CHROME))
  println("host: got ${response.browsers}")
  // handleRequests never ends on its own because its channel is never closed, so without this
  // cancel runBlocking would not return.
  client.cancel()
  // Reaches the backend object registered above.
  JSDebuggerRunConfigurationApi.getInstance().setBrowserInCurrentRunConfiguration(session, browserId)
}
