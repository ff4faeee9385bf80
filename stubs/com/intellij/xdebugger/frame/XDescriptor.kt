// Stand-in for the host platform: only what this module uses.
package com.intellij.xdebugger.frame

import kotlinx.serialization.KSerializer

interface XDescriptor {
  val kind: String
}

interface CustomXDescriptorSerializerProvider {
  fun getSerializer(kind: String): KSerializer<out XDescriptor>?
}
