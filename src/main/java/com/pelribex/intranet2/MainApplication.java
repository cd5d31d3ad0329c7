package com.pelribex.intranet2;

import B1.a_2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.network.NetworkEventCallback;
import app.network.NetworkMonitor;
import app.network.RecheckValidationUpdate;

import di.AppComponent;

import c6.g_2;

import loaders.DataLoader;

import q5.f;

import s5.b_2;

import w6.u_2;

public final class MainApplication extends Application implements b_2 {

	public final f container = new f(new DataLoader(2, this));
	public NetworkMonitor networkMonitor;
	public boolean initialized = false;
	public final void initDependencies() {
		if (!initialized) {
			// The flag makes the container lookup run once, but super.onCreate runs on every call.
			// That call is why onCreate suppresses MissingSuperCall.
			initialized = true;
			networkMonitor = (NetworkMonitor) ((AppComponent) container.c()).networkMonitorProvider.get();
		}
		super.onCreate();
	}

    

	@Override public final Object c() {
		return container.c();
	}

	@SuppressWarnings("MissingSuperCall")
	@Override public final void onCreate() {
		initDependencies();
		Context context = getApplicationContext();
		a_2.b = context.getApplicationContext();
		NetworkMonitor monitor = networkMonitor;
		g_2 connectivitySource = monitor.connectivityManager;
		NetworkEventCallback callback = monitor.callback;
		// registerDefaultNetworkCallback needs API 24. On any Throwable, the same callback is
		// registered for networks with NET_CAPABILITY_INTERNET instead.
		try {
			((ConnectivityManager) connectivitySource.a())
					.registerDefaultNetworkCallback(callback);
		} catch (Throwable t) {
			NetworkRequest networkRequest = new NetworkRequest.Builder()
					.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
					.build();
			((ConnectivityManager) connectivitySource.a())
					.registerNetworkCallback(networkRequest, callback);
		}
		// This starts once either registration has succeeded.
		u_2.i(monitor.scope, null,
				new RecheckValidationUpdate(monitor, null), 3);
	}

}
