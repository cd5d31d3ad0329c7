/*
 * Wraps a NetworkInfo, turning a null or throwing info into -1 or false, and maps
 * ConnectivityManager type constants to name strings.
 */
package com.pelribex.printer.connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	public static final int DISCONNECTED = -1;
	public static final String TYPE_MOBILE = "MOBILE";
	public static final String TYPE_WIFI = "WIFI";
	public static final String TYPE_WIMAX = "WIMAX";
	private NetworkInfo networkInfo = null;
	
	public NetworkStatus(NetworkInfo networkInfo){
		this.networkInfo = networkInfo;
	}
	
	/**
	 * Returns the same -1 as DISCONNECTED when no info is held.
	 */
	public int getConnectedType(){		
		try{
			return networkInfo.getType();
		}catch(Exception e){
			return -1;
		}
	}
	
	public boolean isConnected(){
		try{
			return networkInfo.isConnected();
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Types other than mobile, Wi-Fi and WiMAX give null.
	 */
	public String getTypeString(int type){
		String networkStatus = null;
		switch(type){
		case ConnectivityManager.TYPE_MOBILE:
			networkStatus = TYPE_MOBILE;
			break;
		case ConnectivityManager.TYPE_WIFI:
			networkStatus = TYPE_WIFI;
			break;
		case ConnectivityManager.TYPE_WIMAX:
			networkStatus = TYPE_WIMAX;
			break;
		}
		
		return networkStatus;
	}
	

}
