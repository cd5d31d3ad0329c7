/*
 * Runs NetworkMonitorCollector once the activity reaches STARTED, pausing its work while below
 * that state.
 */
package app.main

import androidx.lifecycle.whenStarted
import com.pelribex.intranet2.view.MainActivity

internal class NetworkMonitorStarter(private val activity: MainActivity) {
    suspend fun run() {
        activity.whenStarted { NetworkMonitorCollector(activity).run() }
    }
}
