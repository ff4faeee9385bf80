/*
 * Maps a descriptor kind to its serializer: only the variable-view kind yields
 * VariableViewDescriptor's generated serializer, and every other kind, including unknown ones,
 * yields null.
 */
package com.intellij.javascript.debugger.common

import com.intellij.xdebugger.frame.CustomXDescriptorSerializerProvider
import com.intellij.xdebugger.frame.XDescriptor

import kotlinx.serialization.KSerializer

class VariableViewDescriptorSerializerProvider : CustomXDescriptorSerializerProvider {
  override fun getSerializer(kind: String): KSerializer<out XDescriptor>? {
    if (kind == VARIABLE_VIEW_KIND) {
      return VariableViewDescriptor.serializer()
    }
    else {
      return null
    }
  }
}
