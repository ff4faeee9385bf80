/*
 * Checks that the provider hands out a working serializer for VARIABLE_VIEW_KIND and returns none
 * for another kind.
 */
package com.intellij.javascript.debugger.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

class VariableViewDescriptorSerializerProviderTest {
  @Test
  fun `gives the descriptor's serializer for its kind only`() {
    val provider = VariableViewDescriptorSerializerProvider()
    @Suppress("UNCHECKED_CAST")
    val serializer = provider.getSerializer(VARIABLE_VIEW_KIND) as KSerializer<VariableViewDescriptor>
    val decoded = Json.decodeFromString(serializer, Json.encodeToString(serializer, VariableViewDescriptor()))
    // assertIs checks the decoded type and also returns the value typed, ready for the kind check.
    assertEquals(VARIABLE_VIEW_KIND, assertIs<VariableViewDescriptor>(decoded).kind)
    assertNull(provider.getSerializer("Other"))
  }
}
