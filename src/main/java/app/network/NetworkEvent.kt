package app.network

/** What the network monitor last saw of the default network. */
sealed class NetworkEvent

/** Connected, with internet, validated. */
object NetworkAvailable : NetworkEvent()

/** No usable network; the reason is for the log. */
data class NetworkLost(val reason: String) : NetworkEvent()

/** Internet capability without validation yet. */
data class NetworkUnstable(val reason: String) : NetworkEvent()

/** Whether the last network event the main screen handled was a connection. */
object NetworkState {
    @JvmField
    var connected: Boolean = false
}
