// Stand-in for the host platform: only what this module uses.
package com.intellij.ide.browsers

class WebBrowser(val name: String, val path: String? = null)

enum class BrowserFamily { CHROME, FIREFOX, SAFARI, EDGE }
