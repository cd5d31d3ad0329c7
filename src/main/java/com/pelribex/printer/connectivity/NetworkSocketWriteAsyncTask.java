/*
 * Writes one byte array to an OutputStream on a background thread, in slices of at most
 * mMaxPacketSize bytes, publishing the percentage done after each slice. On completion the
 * delegate receives the success flag, the bytes written and the data itself. Callers set the
 * stream, data and packet size before execute, since doInBackground reads these fields once it
 * starts.
 */
package com.pelribex.printer.connectivity;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;

public class NetworkSocketWriteAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = NetworkSocketWriteAsyncTask.class.getSimpleName();

    private static final boolean DEBUG = false;

    private OutputStream mOutStream;

    private byte[] mWriteData;

    private NetworkSocketWriteEventDelegate mDelegate;

    private int mMaxPacketSize;

    /**
     * Bytes written so far in sliced mode; it stays 0 when the whole array goes out in a single
     * write, and after a failure holds the bytes sent before the failing slice.
     */
    private int mTransfer;

    @Override
    public Boolean doInBackground(Void... voids) {
        boolean success = false;
        int len;

        // The loop body runs once; every branch breaks out of it.
        while(true) {
            if (this.mOutStream == null || this.mWriteData == null) {
                // nothing to write is reported as success
                success = true;
                break;
            }
            len = this.mWriteData.length;
            try {
                // A packet size of zero means the whole array goes out in one write.
                if (this.mMaxPacketSize != 0) {
                    this.mTransfer = 0;
                    while(true) {
                        if(this.mTransfer < this.mWriteData.length) {
                            // For 5000 bytes and 2048 per packet, slices are 2048, 2048 and 904,
                            // with progress 40, 81 and 100; an empty array writes nothing,
                            // publishes nothing and succeeds.
                            int toTransfer = Math.min(this.mWriteData.length - this.mTransfer, this.mMaxPacketSize);
                            this.mOutStream.write(this.mWriteData, this.mTransfer, toTransfer);
                            this.mTransfer += toTransfer;
                            int percent = (int) (this.mTransfer * 100.0F / len);
                            this.publishProgress(new Integer[] {percent});
                        }
                        else {
                            break;
                        }
                    }
                    success = true;
                    break;
                } else {
                    this.mOutStream.write(this.mWriteData);
                    success = true;
                    break;
                }
            } catch (NullPointerException | IOException e) {
                break;
            }
        }
        return success;
    }

    @Override
    public void onCancelled(Boolean result) {
        super.onCancelled(result);
    }

    @Override
    public void onPostExecute(Boolean result) {
        if(this.mDelegate != null) {
            // Runs on the main thread and passes the data even when the write failed.
            this.mDelegate.onPostExecute(result, this.mTransfer, mWriteData);
        }
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Integer ...progress) {
        super.onProgressUpdate(progress);
        if (this.mDelegate != null) {
            this.mDelegate.onProgressUpdate(progress);
        }
    }

    public NetworkSocketWriteAsyncTask(NetworkSocketWriteEventDelegate delegate) {
        this.mDelegate = (NetworkSocketWriteEventDelegate)delegate;
        this.mOutStream = null;
        this.mWriteData = null;
        this.mMaxPacketSize = 2048;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    public void setData(byte[] writeData) {
        this.mWriteData = writeData;
    }

    public void setMaxPacketSize(int maxPacketSize) {
        this.mMaxPacketSize = maxPacketSize;
    }

    public void setOutStream(OutputStream outStream) {
        this.mOutStream = outStream;
    }
}
