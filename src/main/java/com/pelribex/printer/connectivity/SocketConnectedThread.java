/*
 * Adds the input and output streams that socket-based connected threads read from and write to.
 */
package com.pelribex.printer.connectivity;

import java.io.InputStream;
import java.io.OutputStream;

abstract class SocketConnectedThread extends BaseConnectedThread {

    protected InputStream mmInStream;
    protected OutputStream mmOutStream;

    public SocketConnectedThread() {}

}
