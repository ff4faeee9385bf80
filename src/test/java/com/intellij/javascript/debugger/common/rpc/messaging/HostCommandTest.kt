/*
 * Checks that every listed message, requests and responses alike, survives a trip through the
 * single HostCommand serializer. Round trips are compared as JSON text, so the check needs no
 * equals on the message classes.
 */
package com.intellij.javascript.debugger.common.rpc.messaging

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.ui.icons.IconId
import com.intellij.javascript.debugger.common.browser.CdpTransport
import com.intellij.javascript.debugger.common.browser.RunConfigurationId
import com.intellij.javascript.debugger.common.browser.WebBrowserDTO
import com.intellij.javascript.debugger.common.browser.WebBrowserId
import com.intellij.javascript.debugger.common.rpc.messaging.HostCommand.*
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import kotlinx.serialization.json.Json
import java.util.UUID
import kotlin.test.Test
import kotlin.test.assertEquals

class HostCommandTest {
  /**
   * Random per test instance, so no expected text is written out and only re-encodings are
   * compared.
   */
  private val browserId = WebBrowserId(UUID.randomUUID())
  private val session = XDebugSessionId("session")
  private val browsers = listOf(WebBrowserDTO(browserId, "Chrome", BrowserFamily.CHROME, IconId("chrome")))

  @Test
  fun `every message round-trips as a HostCommand`() {
    // The list includes null and empty alternatives, such as a settings response with null next to
    // one with an empty list.
    val messages = listOf(
      TestRequest("ping"), TestResponse("pong"),
      GetAvailableBrowsers(null), GetAvailableBrowsers.GetAvailableBrowsersResponse(browsers),
      OpenInBrowser("http://localhost", browserId), OpenInBrowser.OpenInBrowserResponse,
      OpenBrowserSettings(BrowserFamily.EDGE),
      OpenBrowserSettings.OpenBrowserSettingsResponse(null), OpenBrowserSettings.OpenBrowserSettingsResponse(emptyList()),
      LaunchBrowserSession(RunConfigurationId("run"), session, browserId, null, true),
      LaunchBrowserSession.Success(CdpTransport("ws://localhost:9222/devtools/browser/1")),
      LaunchBrowserSession.Error.Cancelled(null), LaunchBrowserSession.Error.Failed("failed"),
      TerminateBrowserSession(session), TerminateBrowserSession.Success, TerminateBrowserSession.Error("gone"),
    )
    val encoded = messages.map { Json.encodeToString(HostCommand.serializer(), it) }
    val decoded = encoded.map { Json.decodeFromString(HostCommand.serializer(), it) }
    // Decoding and then encoding again must reproduce each text exactly.
    assertEquals(encoded, decoded.map { Json.encodeToString(HostCommand.serializer(), it) })
    // No two messages may encode alike, so the null and empty-list settings responses, for
    // example, must stay distinct.
    assertEquals(encoded.size, encoded.toSet().size)
  }
}
