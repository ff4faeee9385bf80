// Stand-in for the host platform: only what this module uses.
package com.intellij.platform.project

import kotlinx.serialization.Serializable

@Serializable
data class ProjectId(val value: String)
