/*
 * Feeds each NetworkEvent from the fragment's networkMonitor state into NetworkStateContinuation.
 * collectLatest cancels handling of an older event when a newer one arrives.
 */
package app.main

import app.network.NetworkEvent
import kotlinx.coroutines.flow.collectLatest

class NetworkMonitorCollector2(
    val self: MainFragment,
) {
    suspend fun run() {
        val networkMonitor = self.networkMonitor
        networkMonitor.state.collectLatest(NetworkStateContinuation(self, null) as suspend (NetworkEvent) -> Unit)
    }
}
