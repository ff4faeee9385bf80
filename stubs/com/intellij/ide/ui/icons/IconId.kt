// Stand-in for the host platform: only what this module uses.
package com.intellij.ide.ui.icons

import kotlinx.serialization.Serializable

@Serializable
data class IconId(val value: String)
