/*
 * A serializable debugger descriptor whose kind is always the shared variable-view constant.
 */
package com.intellij.javascript.debugger.common

import com.intellij.xdebugger.frame.XDescriptor

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
class VariableViewDescriptor : XDescriptor {
  override val kind: String = VARIABLE_VIEW_KIND
}
