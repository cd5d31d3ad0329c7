/*
 * Translates ConnectivityManager callbacks into state changes on a NetworkMonitor. No callback
 * writes state itself: each builds the matching suspend lambda with a null completion and launches
 * it on the monitor's IO scope. The callback thread returns at once, and every write goes through
 * the compare-and-set loops in those lambdas. Availability and capability changes are reduced to
 * one validated flag before launch.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NetworkEventCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkEventCallback(NetworkMonitor networkmonitor) {
        monitor = networkmonitor;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor networkmonitor = monitor;
        // Capabilities are queried again here because onAvailable receives only the network; a
        // null result counts as not validated.
        NetworkCapabilities capabilities = ((ConnectivityManager)networkmonitor.connectivityManager.getValue()).getNetworkCapabilities(network);
        // 12 = internet capability, 16 = validated
        boolean validated;
        if (capabilities != null && capabilities.hasCapability(12) && capabilities.hasCapability(16))
        {
            validated = true;
        } else
        {
            validated = false;
        }
        BuildersKt.launch(networkmonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ValidatedNetworkUpdate(networkmonitor, validated, null));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkcapabilities)
    {
        boolean validated;
        // Unlike onAvailable, the capabilities come with the callback and are used without a null
        // check.
        if (networkcapabilities.hasCapability(12) && networkcapabilities.hasCapability(16))
        {
            validated = true;
        } else
        {
            validated = false;
        }
        NetworkMonitor networkmonitor = monitor;
        BuildersKt.launch(networkmonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CapabilitiesChangedUpdate(networkmonitor, validated, null));
    }

    @Override
    public final void onLosing(Network network, int maxMsToLive)
    {
        NetworkMonitor networkmonitor = monitor;
        // maxMsToLive is passed on unchanged and becomes part of the message.
        BuildersKt.launch(networkmonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LosingUpdate(networkmonitor, maxMsToLive, null));
    }

    @Override
    public final void onLost(Network network)
    {
        NetworkMonitor networkmonitor = monitor;
        BuildersKt.launch(networkmonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LostUpdate(networkmonitor, null));
    }

    @Override
    public final void onUnavailable()
    {
        NetworkMonitor networkmonitor = monitor;
        BuildersKt.launch(networkmonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UnavailableUpdate(networkmonitor, null));
    }
}
