/*
 * Restarts network-state collection through NetworkMonitorCollector2 each time the fragment's view
 * lifecycle reaches STARTED, and cancels it when the view drops below STARTED.
 */
package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleFlowCollector(
    val self: MainFragment,
) {
    suspend fun run() {
        self.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
        ) {
            NetworkMonitorCollector2(self).run()
        }
    }
}
