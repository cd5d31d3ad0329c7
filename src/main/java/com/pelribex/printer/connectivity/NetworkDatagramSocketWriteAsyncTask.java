/*
 * Sends one UDP datagram in the background: the setters store a socket, address, port and payload,
 * and execute then runs doInBackground, which builds a DatagramPacket from them and sends it
 * through the caller's socket.
 */
package com.pelribex.printer.connectivity;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NetworkDatagramSocketWriteAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private static final boolean DEBUG = false;  // when release, change this value to false.
    private static final String TAG = NetworkDatagramSocketWriteAsyncTask.class.getSimpleName();

    private InetAddress mAddress;
    private int mPort;
    private DatagramSocket mSocket = null;
    private byte[] mWriteData = null;

    @Override
    public Boolean doInBackground(Void... param) {
        // Without a socket or payload nothing is sent; the fields must be set before execute
        // because they are read on the background thread.
        if (mSocket != null && mWriteData != null) {
            DatagramPacket datagramPacket = new DatagramPacket(mWriteData, mWriteData.length, mAddress, mPort);
            try {
                mSocket.send(datagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // TRUE is returned whether the packet went out, was skipped or failed with an IOException,
        // so the result does not signal success.
        return Boolean.TRUE;
    }

    @Override
    public void onCancelled(Boolean result) {
        super.onCancelled(result);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    public void setAddress(InetAddress address) {
        mAddress = address;
    }

    public void setData(byte[] data) {
        mWriteData = data;
    }

    public void setDatagramSocket(DatagramSocket socket) {
        mSocket = socket;
    }

    public void setPort(int port) {
        mPort = port;
    }
}
