/*
 * Forwards each NetworkEvent downstream as true only when it is a NetworkAvailable, and as false
 * otherwise.
 */
package app.main

import app.network.NetworkAvailable
import app.network.NetworkEvent
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<NetworkEvent> {
    override suspend fun emit(value: NetworkEvent) {
        collector.emit(value is NetworkAvailable)
    }
}
