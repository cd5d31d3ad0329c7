/*
 * Turns the activity's network monitor stateFlow into a stream of available or unavailable
 * booleans, using NetworkStateCollector inside a hand-written Flow. It drops repeated values and
 * passes each change to NetworkStatusCollector through handleNetworkEvent. run suspends for as
 * long as the source keeps emitting.
 */
package app.main

import app.network.NetworkEvent
import com.pelribex.intranet2.view.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class NetworkMonitorCollector(private val activity: MainActivity) {
    suspend fun run() {
        val source: Flow<NetworkEvent> = activity.networkMonitor.stateFlow
        // Maps each network event to whether the network is available
        val availability = object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                source.collect(NetworkStateCollector(collector))
            }
        }
        // collectLatest cancels a handler that is still running when a newer value arrives, so in
        // a quick true, false, true burst only the final handler is sure to finish.
        availability.distinctUntilChanged().collectLatest { isAvailable -> handleNetworkEvent(activity, isAvailable) }
    }
}

/** handleNetworkEvent is NetworkStatusCollector's body, for one availability value. */
@Suppress("UNCHECKED_CAST")
internal suspend fun handleNetworkEvent(activity: MainActivity, isAvailable: Boolean) {
    (NetworkStatusCollector(activity, null) as suspend (Boolean) -> Unit)(isAvailable)
}
