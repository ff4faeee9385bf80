// Stand-in for the host platform: only what this module uses.
package fleet.rpc

import kotlin.reflect.KClass

annotation class Rpc

interface RemoteApi<Metadata>

data class RemoteApiDescriptor<T : RemoteApi<*>>(val type: KClass<T>)

inline fun <reified T : RemoteApi<*>> remoteApiDescriptor(): RemoteApiDescriptor<T> = RemoteApiDescriptor(T::class)
