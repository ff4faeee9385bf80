package com.intellij.javascript.debugger.common.browser

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Inline wrapper over the unique id of a run configuration.
 */
@JvmInline
@Serializable
@ApiStatus.Internal
value class RunConfigurationId(val value: String)
