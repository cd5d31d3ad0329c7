/*
 * Holds the current connectivity status as a state flow, derived from the system's active network.
 * The constructor seeds the flow with currentState() and then creates the NetworkEventCallback,
 * whose launched updates write into state on scope. Readers get the read-only stateFlow view of
 * the same flow.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.main.MainFragmentAction;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NetworkMonitor {
    public final NetworkEventCallback callback;
    public final Context context;
    /**
     * Resolved on the first getValue and cast to ConnectivityManager at each use; the first
     * resolution happens inside the constructor's call to currentState().
     */
    public final Lazy connectivityManager;
    /**
     * IO-dispatcher scope shared by every update launched from the callback; it is set before the
     * constructor body runs.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public final MutableStateFlow<NetworkEvent> state;
    public final StateFlow<NetworkEvent> stateFlow;

    public NetworkMonitor(Context context) {
        this.context = context;
        connectivityManager = LazyKt.lazy(new MainFragmentAction(13, this));
        // Computed before state exists; currentState() reads only connectivityManager, so this
        // order works.
        NetworkEvent initialState = currentState();
        state = StateFlowKt.MutableStateFlow(initialState);
        stateFlow = FlowKt.asStateFlow(state);
        callback = new NetworkEventCallback(this);
    }

    public final NetworkEvent currentState() {
        NetworkEvent networkevent;
        Network network = ((ConnectivityManager)connectivityManager.getValue()).getActiveNetwork();
        if (network == null)
        {
            return new NetworkLost("No active network");
        }
        NetworkCapabilities networkcapabilities = ((ConnectivityManager)connectivityManager.getValue()).getNetworkCapabilities(network);
        if (networkcapabilities == null)
        {
            return new NetworkLost("No network capabilities");
        }
        // 12 = internet capability, 16 = validated
        boolean hasInternet = networkcapabilities.hasCapability(12);
        boolean isValidated = networkcapabilities.hasCapability(16);
        // Internet plus validated gives NetworkAvailable, internet alone gives NetworkUnstable,
        // and no internet gives NetworkLost whatever the validated flag says.
        if (hasInternet && isValidated)
        {
            networkevent = (NetworkEvent)NetworkAvailable.INSTANCE;
        } else
        if (hasInternet && !isValidated)
        {
            networkevent = (NetworkEvent)new NetworkUnstable("Network not validated yet");
        } else
        {
            networkevent = (NetworkEvent)new NetworkLost("No internet capability");
        }
        return networkevent;
    }
}
