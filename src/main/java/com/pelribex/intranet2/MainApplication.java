/*
 * Builds one AppComponent for the process and hands it out through component(). On start it pulls
 * a NetworkMonitor from that component, initializes Kotpref with the application context,
 * registers the monitor's callback with ConnectivityManager and launches a RecheckValidationUpdate
 * coroutine in the monitor's scope.
 */
package com.pelribex.intranet2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.network.NetworkEventCallback;
import app.network.NetworkMonitor;
import app.network.RecheckValidationUpdate;
import app.component.ComponentSource;

import com.chibatching.kotpref.Kotpref;

import di.AppComponent;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainApplication extends Application implements ComponentSource {

	public final AppComponent container = new AppComponent(this);
	public NetworkMonitor networkMonitor;
	public boolean initialized = false;
	/**
	 * The initialized flag stops the provider from being asked twice, but super.onCreate() runs on
	 * every call.
	 */
	public final void initDependencies() {
		if (!initialized) {
			initialized = true;
			networkMonitor = container.networkMonitorProvider.get();
		}
		super.onCreate();
	}

    

	@Override public final Object component() {
		return container;
	}

	@SuppressWarnings("MissingSuperCall")
	@Override public final void onCreate() {
		// Must run first: it sets networkMonitor, which is read just below, and it makes the
		// platform onCreate call that the suppressed lint check looks for.
		initDependencies();
		Context context = getApplicationContext();
		Kotpref.INSTANCE.init(context.getApplicationContext());
		NetworkMonitor monitor = networkMonitor;
		Lazy connectivitySource = monitor.connectivityManager;
		NetworkEventCallback callback = monitor.callback;
		try {
			((ConnectivityManager) connectivitySource.getValue())
					.registerDefaultNetworkCallback(callback);
		} catch (Throwable t) {
			// If default-network registration throws anything, the callback is registered instead
			// for any network with internet capability.
			NetworkRequest networkRequest = new NetworkRequest.Builder()
					.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
					.build();
			((ConnectivityManager) connectivitySource.getValue())
					.registerNetworkCallback(networkRequest, callback);
		}
		BuildersKt.launch(monitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
				new RecheckValidationUpdate(monitor, null));
	}

}
