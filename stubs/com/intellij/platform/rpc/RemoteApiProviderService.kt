// Stand-in for the host platform's RPC, in process: resolve returns the implementation that
// the backend side registered for the API.
package com.intellij.platform.rpc

import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import java.util.concurrent.ConcurrentHashMap

object RemoteApiProviderService {
  private val implementations = ConcurrentHashMap<RemoteApiDescriptor<*>, RemoteApi<*>>()

  fun <T : RemoteApi<*>> register(descriptor: RemoteApiDescriptor<T>, implementation: T) {
    implementations[descriptor] = implementation
  }

  fun <T : RemoteApi<*>> resolve(descriptor: RemoteApiDescriptor<T>): T =
    descriptor.type.java.cast(implementations[descriptor] ?: error("No backend registered for ${descriptor.type}"))
}
