/*
 * Static helpers for network lookups: getNetworkInfo asks the Android ConnectivityManager for the
 * active network, getLocalNetInterfaceList walks the interfaces and collects their non-loopback
 * IPv4 addresses with a formatted hardware address, and getLocalNetInterface picks an entry from
 * such a list by display name.
 */
package com.pelribex.printer.connectivity;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkInterfaceUtil {
    private static final boolean DEBUG = false;  // when release, change this value to false.
    private static final String TAG = NetworkInterfaceUtil.class.getSimpleName();

    /**
     * Returns null when the service lookup throws or when no network is active, so callers must
     * check the result before using it.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo info = null;
        android.net.ConnectivityManager manager = null;
        try {
            manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // 네트워크 연결 상태 핸들링
        if (manager != null) info = manager.getActiveNetworkInfo();

        return info;
    }

    public static NetworkInterfaceInfo getLocalNetInterface(
            String displayName
            , List<NetworkInterfaceInfo> interfaces) {

        if (interfaces != null) {
            for (int i = 0; i < interfaces.size(); i++) {
                NetworkInterfaceInfo info = interfaces.get(i);

                // Exact, case-sensitive match; the first entry with that name wins, and null comes
                // back when the list is null or nothing matches.
                if (info.getDisplayName().equals(displayName)) {
                    // Ex) wlan0
                    return info;
                }
            }

        }
        return null;
    }

    public static List<NetworkInterfaceInfo> getLocalNetInterfaceList() {
        ArrayList<NetworkInterfaceInfo> netInfoList = new ArrayList<>();

        try {
            Enumeration<NetworkInterface> netInter = NetworkInterface.getNetworkInterfaces();
            while (netInter.hasMoreElements()) {
                NetworkInterface inter = netInter.nextElement();

                Enumeration<InetAddress> inetAddress = inter.getInetAddresses();
                while (inetAddress.hasMoreElements()) {
                    InetAddress address = inetAddress.nextElement();
                    // Only non-loopback IPv4 addresses produce entries, one per address, so an
                    // interface carrying two IPv4 addresses appears twice.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        // Ex) 192.168.0.123
                        String inetAddr = address.getHostAddress();

                        byte[] hardwareAddress = inter.getHardwareAddress();
                        NetworkInterfaceInfo netInfo;
                        if (hardwareAddress != null) {
                            StringBuilder sb = new StringBuilder();

                            // Each byte becomes two uppercase hex digits plus a colon, with
                            // negative bytes printed unsigned; bytes 0x3A, 0xE4 give "3A:E4:", and
                            // the trailing colon is removed below to leave "3A:E4".
                            for (byte b : hardwareAddress) {
                                // Ex) 3A:E4:BA
                                sb.append(String.format("%02X:", b));
                            }

                            // The length check keeps an empty hardware address from failing here;
                            // it yields an empty MAC string.
                            if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

                            netInfo = new NetworkInterfaceInfo(inter.getDisplayName(), sb.toString(), inetAddr);
                        } else {
                            netInfo = new NetworkInterfaceInfo(inter.getDisplayName(), "02:00:00:00:00:00", inetAddr);
                        }
                        netInfoList.add(netInfo);
                    }
                }
            }
        } catch (SocketException e) {
            // An enumeration error ends the walk, and the entries gathered so far are returned,
            // possibly none.
            e.printStackTrace();
        }

        return netInfoList;
    }
}
