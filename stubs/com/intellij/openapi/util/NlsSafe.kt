// Stand-in for the host platform: only what this module uses.
package com.intellij.openapi.util

annotation class NlsSafe

object NlsContexts {
  @Target(AnnotationTarget.TYPE)
  annotation class DialogMessage
}
