/*
 * Models the request and reply messages of browser debugging as one sealed, serializable
 * hierarchy. Each request type names the reply type it expects through its type parameter. Each
 * reply type is nested inside its own request, so every request has a closed set of reply shapes.
 * Session launch and termination split their replies into success and error cases, and launch
 * further separates cancellation from failure.
 */
package com.intellij.javascript.debugger.common.rpc.messaging

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.javascript.debugger.common.browser.CdpTransport
import com.intellij.javascript.debugger.common.browser.RunConfigurationId
import com.intellij.javascript.debugger.common.browser.WebBrowserDTO
import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@Serializable
@ApiStatus.Internal
sealed interface HostCommand {

  @Serializable
  sealed interface Response : HostCommand

  /**
   * R links each request to its reply type at compile time only; no field stores it, so it adds
   * nothing to the serialized form.
   */
  @Serializable
  sealed interface Request<R : Response> : HostCommand

  @Serializable
  @TestOnly
  data class TestRequest(val payload: String) : Request<TestResponse>

  @Serializable
  @TestOnly
  data class TestResponse(val payload: String) : Response

  @Serializable
  data class GetAvailableBrowsers(val family: BrowserFamily?) : Request<GetAvailableBrowsers.GetAvailableBrowsersResponse> {
    @Serializable
    data class GetAvailableBrowsersResponse(val browsers: List<WebBrowserDTO>) : Response
  }

  @Serializable
  data class OpenInBrowser(
    val url: String,
    val browserId: WebBrowserId,
  ) : Request<OpenInBrowser.OpenInBrowserResponse> {

    @Serializable
    data object OpenInBrowserResponse : Response
  }

  @Serializable
  data class OpenBrowserSettings(val family: BrowserFamily?) : Request<OpenBrowserSettings.OpenBrowserSettingsResponse> {
    /**
     * Unlike GetAvailableBrowsersResponse, browsers here is nullable, so this reply may carry no
     * list at all rather than an empty one.
     */
    @Serializable
    data class OpenBrowserSettingsResponse(val browsers: List<WebBrowserDTO>?) : Response
  }

  @Serializable
  data class LaunchBrowserSession(
    val runConfigurationId: RunConfigurationId,
    val sessionId: XDebugSessionId,
    val browserId: WebBrowserId,
    val url: String?,
    val useTemporaryUserDataDir: Boolean,
  ) : Request<LaunchBrowserSession.LaunchBrowserSessionResponse> {

    /**
     * Success is a plain class, not a data class, so two replies with equal transports are still
     * not equal.
     */
    @Serializable
    class Success(val transport: CdpTransport) : LaunchBrowserSessionResponse

    @Serializable
    sealed interface Error : LaunchBrowserSessionResponse {
      @Serializable
      data class Cancelled(val message: String?) : Error

      /**
       * Only this message is marked as dialog text; Cancelled's message has no such marker.
       */
      @Serializable
      data class Failed(val message: @NlsContexts.DialogMessage String?) : Error
    }

    /**
     * This interface is declared after its implementers; Kotlin resolves nested declarations
     * regardless of order.
     */
    @Serializable
    sealed interface LaunchBrowserSessionResponse : Response
  }

  @Serializable
  data class TerminateBrowserSession(val sessionId: XDebugSessionId) : Request<TerminateBrowserSession.TerminateBrowserSessionResponse> {
    @Serializable
    sealed interface TerminateBrowserSessionResponse : Response

    @Serializable
    object Success : TerminateBrowserSessionResponse

    @Serializable
    data class Error(val message: String?) : TerminateBrowserSessionResponse
  }
}
