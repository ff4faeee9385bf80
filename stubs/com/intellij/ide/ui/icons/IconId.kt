// Stand-in for the host platform (not served by any registry): only the members this module uses.
package com.intellij.ide.ui.icons

import kotlinx.serialization.Serializable

@Serializable
data class IconId(val value: String)
