// Stand-in for the host platform (not served by any registry): only the members this module uses.
package com.intellij.openapi.util

annotation class NlsSafe

object NlsContexts {
  @Target(AnnotationTarget.TYPE)
  annotation class DialogMessage
}
