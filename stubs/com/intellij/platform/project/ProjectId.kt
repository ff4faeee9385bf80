// Stand-in for the host platform (not served by any registry): only the members this module uses.
package com.intellij.platform.project

import kotlinx.serialization.Serializable

@Serializable
data class ProjectId(val value: String)
