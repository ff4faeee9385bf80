/*
 * Holds a web browser's id, display name, family and icon id as a kotlinx-serializable record;
 * equality compares all four fields.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.ui.icons.IconId
import com.intellij.openapi.util.NlsSafe
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class WebBrowserDTO(
  val id: WebBrowserId,
  @NlsSafe val name: String,
  val family: BrowserFamily,
  val iconId: IconId,
)
