package com.pelribex.printer.connectivity;

/**
 * Receives the progress and the outcome of a NetworkSocketWriteAsyncTask.
 */
public interface NetworkSocketWriteEventDelegate {
    void onCancelled(Boolean result);

    void onPostExecute(Boolean success, int transfer, byte[] bytes);

    void onPreExecute();

    void onProgressUpdate(Integer... percent);
}
