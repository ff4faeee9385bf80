/*
 * Defines the exception reported when no executable can be found for a configured browser; its
 * message carries the browser's name.
 */
package com.intellij.javascript.debugger.common.browser

import com.intellij.ide.browsers.WebBrowser
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class BrowserExecutableNotFoundException(browser: WebBrowser) : Exception("No executable found for browser '${browser.name}'")
