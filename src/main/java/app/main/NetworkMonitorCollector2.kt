package app.main

import kotlinx.coroutines.flow.collectLatest

class NetworkMonitorCollector2(
    val self: MainFragment,
) {
    suspend fun run() {
        val networkMonitor = self.networkMonitor
        networkMonitor.state.collectLatest(NetworkReachabilityBlock(self)::run)
    }
}
