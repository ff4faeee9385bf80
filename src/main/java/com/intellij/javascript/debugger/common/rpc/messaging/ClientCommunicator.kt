package com.intellij.javascript.debugger.common.rpc.messaging

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import org.jetbrains.annotations.ApiStatus

/**
 * A project's channel from the host to its client: the host sends requests and awaits their typed
 * responses, the client answers them one at a time.
 */
@ApiStatus.Internal
class ClientCommunicator {
  private class Pending(val request: HostCommand.Request<*>, val response: CompletableDeferred<HostCommand.Response>)

  /**
   * Unlimited capacity means send never waits for the client to take the request; it waits only
   * for the answer.
   */
  private val requests = Channel<Pending>(Channel.UNLIMITED)

  /**
   * Suspends until the client answers [request]; each request gets its own answer, however many are outstanding.
   */
  suspend fun <R : HostCommand.Response> send(request: HostCommand.Request<R>): R {
    /**
     * Each request carries its own deferred, so concurrent callers never receive one another's
     * answers.
     */
    val pending = Pending(request, CompletableDeferred())
    requests.send(pending)
    /**
     * The cast is unchecked; it holds only if the handler answers each request with that request's
     * response type.
     */
    @Suppress("UNCHECKED_CAST")
    return pending.response.await() as R
  }

  /**
   * Answers the host's requests in arrival order with [handler], until the calling coroutine is cancelled.
   */
  suspend fun handleRequests(handler: suspend (HostCommand.Request<*>) -> HostCommand.Response) {
    for (pending in requests) {
      pending.response.complete(handler(pending.request))
    }
  }
}
