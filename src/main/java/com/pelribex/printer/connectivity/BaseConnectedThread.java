package com.pelribex.printer.connectivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A connected thread that keeps the bytes the printer sends in readQueue, for the calls that wait
 * for an answer. The queue cleaner drops bytes that nobody took within one period.
 */
public abstract class BaseConnectedThread extends ConnectivityService.ConnectedThread {
    private static final long CLEAN_PERIOD_MS = 5000;

    protected final BlockingQueue<Byte> readQueue = new ArrayBlockingQueue<>(4096);
    private Timer mQueueCleaner;

    /** Asks the printer for its status (DLE EOT 1): a reply within 2 s means the link is up. */
    @Override
    public boolean validateConnection() {
        readQueue.clear();
        write(new byte[]{0x10, 0x04, 0x01});
        try {
            Byte reply = readQueue.poll(2, TimeUnit.SECONDS);
            return reply != null && reply > 0;
        } catch (InterruptedException e) {
            return false;
        }
    }

    protected synchronized void startQueueCleaner() {
        stopQueueCleaner();
        mQueueCleaner = new Timer("ReadQueueCleaner", true);
        mQueueCleaner.schedule(new TimerTask() {
            private int lastSize;

            @Override
            public void run() {
                // Clears only a queue that has not changed since the last pass.
                int size = readQueue.size();
                if (size > 0 && size == lastSize) {
                    readQueue.clear();
                    size = 0;
                }
                lastSize = size;
            }
        }, CLEAN_PERIOD_MS, CLEAN_PERIOD_MS);
    }

    protected synchronized void stopQueueCleaner() {
        if (mQueueCleaner != null) {
            mQueueCleaner.cancel();
            mQueueCleaner = null;
        }
    }
}
